/*
 * The ordered ids of the five rate buttons. A button's list index plus one gives its number and
 * tag.
 */
@file:JvmName("QuestionStateRateButtonsViewHolderKt")

package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import kz.albevo.nps.R

internal val npsRateButtonIds = listOf(
    R.id.layout_item_rate_button_rate_1,
    R.id.layout_item_rate_button_rate_2,
    R.id.layout_item_rate_button_rate_3,
    R.id.layout_item_rate_button_rate_4,
    R.id.layout_item_rate_button_rate_5
)

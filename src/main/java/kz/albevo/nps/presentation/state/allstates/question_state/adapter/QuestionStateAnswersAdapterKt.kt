/*
 * Layout resource ids used as RecyclerView view types, so the adapter can inflate the view type
 * directly as a layout.
 */
@file:JvmName("QuestionStateAnswersAdapterKt")

package kz.albevo.nps.presentation.state.allstates.question_state.adapter

import androidx.annotation.LayoutRes

import kz.albevo.nps.R

@LayoutRes
internal val VIEW_TYPE_ANSWER = R.layout.layout_item_question_state_answer

@LayoutRes
internal val VIEW_TYPE_RATE_BUTTONS = R.layout.layout_item_question_state_rate_buttons

@LayoutRes
internal val VIEW_TYPE_TITLE = R.layout.layout_item_question_state_title

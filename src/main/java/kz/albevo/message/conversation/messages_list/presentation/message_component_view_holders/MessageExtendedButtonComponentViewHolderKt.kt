@file:JvmName("MessageExtendedButtonComponentViewHolderKt")

package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Color

import kz.albevo.message.R

/**
 * Used when the component style gives no background color.
 */
internal const val DEFAULT_BACKGROUND_COLOR = Color.WHITE

internal val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

/**
 * A plain number, with no density scaling.
 */
internal const val STROKE_WIDTH = 1

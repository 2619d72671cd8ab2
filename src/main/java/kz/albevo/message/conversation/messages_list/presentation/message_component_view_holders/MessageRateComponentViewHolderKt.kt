package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.graphics.Color

import kz.albevo.message.R

/**
 * Used when an option's style gives no background color.
 */
internal const val DEFAULT_BACKGROUND_COLOR = Color.WHITE

/**
 * Passed as-is to the stroke width, not converted from dp.
 */
internal const val STROKE_WIDTH = 1

/**
 * A resource id, resolved to pixels with getDimension where used.
 */
internal val DEFAULT_CORNER_RADIUS = R.dimen.items_message_buttons_corner

/*
 * Shared layout values: a width of 0 with weight 1 gives equal-width buttons.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

internal const val DEFAULT_LAYOUT_WEIGHT = 1f

internal const val DEFAULT_LAYOUT_WIDTH = 0

internal const val NO_MARGIN = 0

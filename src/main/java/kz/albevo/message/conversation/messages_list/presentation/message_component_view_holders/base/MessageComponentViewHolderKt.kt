/*
 * Default spacings in dp for each component kind, used when the style sets no padding.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base

internal const val DEFAULT_BUTTON_SPACING = 16
internal const val DEFAULT_IMAGE_LOCATION_SPACING = 2
internal const val DEFAULT_SPACING = 8

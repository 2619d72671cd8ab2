/*
 * Holds a zero padding constant that is private, so only code in this same file can use it.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

private const val NO_PADDING = 0

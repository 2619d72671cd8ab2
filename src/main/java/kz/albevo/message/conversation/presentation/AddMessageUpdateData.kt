/*
 * Carries the updated message list together with whether a conversation exists.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.messages_list.domain.model.MessageData

internal data class AddMessageUpdateData(val messageList: List<MessageData>, val hasConversation: Boolean)

/*
 * Groups the initial server messages with a block permission and a nullable first-message flag.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.ServerMessage

data class InitialServerMessageListData(
    val messageList: List<ServerMessage>,
    val canBlock: Boolean,
    val isFirstMessageOther: Boolean?
)

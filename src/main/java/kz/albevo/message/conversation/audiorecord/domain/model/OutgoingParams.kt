/*
 * Groups a message destination with the id of its receiver.
 */
package kz.albevo.message.conversation.audiorecord.domain.model

import kz.albevo.message.domain.model.MessageDestination

data class OutgoingParams(
    val destination: MessageDestination,
    val receiverId: Long
)

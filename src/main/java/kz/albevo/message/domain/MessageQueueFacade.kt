/*
 * Adds enqueueing, resend by local id and delete by local id to queue lifecycle control and send
 * observers.
 */
package kz.albevo.message.domain

import kz.albevo.message.domain.model.message.MessageQueueRequestData

interface MessageQueueFacade : MessageQueueController, MessageSendObservable {

    fun sendMessage(outgoingMessageRequest: MessageQueueRequestData)

    fun resendMessage(messageLocalId: String)

    fun deleteMessage(messageLocalId: String)

}

/*
 * Turns the send-message reply into a SendMessageResponse and rejects any reply that lacks either
 * id.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiSendMessageResponse
import kz.albevo.message.domain.model.response.SendMessageResponse
import kz.albevo.sdk.util.Mapper

class ApiSendMessageResponseMapper : Mapper<ApiSendMessageResponse, SendMessageResponse> {
    override fun map(value: ApiSendMessageResponse): SendMessageResponse {
        // The conversation id is checked before the message id, so a reply missing both reports
        // only the conversation id; each exception message includes the whole reply.
        return if (value.conversationId == null) {
            throw IllegalArgumentException("Conversation id is null: $value")
        } else if (value.messageId == null) {
            throw IllegalArgumentException("Message id is null: $value")
        } else {
            SendMessageResponse(value.conversationId, value.messageId)
        }
    }
}

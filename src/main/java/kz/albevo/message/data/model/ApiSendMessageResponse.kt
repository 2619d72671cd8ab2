/*
 * Server reply to sending a message, with a status, the "thread_id" key as a numeric conversation
 * id, and the message id as text.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiSendMessageResponse(
        @JsonProperty("status") val status: String?,
        @JsonProperty("thread_id") val conversationId: Long?,
        @JsonProperty("message_id") val messageId: String?
) : ApiError()

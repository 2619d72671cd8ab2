/*
 * Jackson target for a conversation response, holding the thread, the server's message count and
 * the message list.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.api.ApiError

/**
 * All fields are nullable, so readers must allow for null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessagesResponseData(
        @JsonProperty("thread") val conversation: ApiConversationData?,
        @JsonProperty("nbMessages") val totalMessagesNumber: Long?,
        @JsonProperty("messages") val messages: List<ApiServerMessageData>?
) : ApiError()

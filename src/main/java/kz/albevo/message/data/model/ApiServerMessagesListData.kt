/*
 * Wraps server messages found under the JSON key "message", with a non-nullable list and no
 * ApiError parent.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiServerMessagesListData(
        @JsonProperty("message") val messageList: List<ApiServerMessageData>
)

/*
 * Maps a JSON action payload to Kotlin: threadId becomes conversationId, senderAllows becomes a
 * nullable permission, updatedAt stays a raw string, and unknown fields are ignored.
 */
package kz.albevo.websocket.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.data.model.ApiConversationPermission

@JsonIgnoreProperties(ignoreUnknown = true)
data class WebSocketActionData(
    @JsonProperty("senderId")
    val senderId: String,
    @JsonProperty("threadId")
    val conversationId: String,
    @JsonProperty("updatedAt")
    val updatedAt: String,
    @JsonProperty("senderAllows")
    val permission: ApiConversationPermission?
)

/*
 * Describes one queued message as Jackson reads it: a local id, the conversation id, the creation
 * time as text, the raw and parsed message, analytics and an error flag. The JSON key hasErrors
 * binds to the property hasError.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class MessageQueueRequestResponse(
    @JsonProperty("localId") val localId: String,
    @JsonProperty("conversationId") val conversationId: Long,
    @JsonProperty("createdAt") val createdAt: String,
    @JsonProperty("rawMessageText") val rawMessageText: String,
    @JsonProperty("message") val message: MessageResponse,
    @JsonProperty("analyticsData") val analyticsData: MessageQueueRequestAnalyticsResponse,
    @JsonProperty("hasErrors") val hasError: Boolean
)

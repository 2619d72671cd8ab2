/*
 * Holds a conversation's reply-speed block: a numeric speed, display text and a list of phone
 * strings, all nullable.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiConversationReplySpeed(
        @JsonProperty("speed") val speed: Int?,
        @JsonProperty("text") val text: String?,
        @JsonProperty("phones") val phones: List<String>?
)

/*
 * Holds the conversation's style block, which has only a background string that may be null.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiConversationStyle(
        @JsonProperty("background") val background: String?
)

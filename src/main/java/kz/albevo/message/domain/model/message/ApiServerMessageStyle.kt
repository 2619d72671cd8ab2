/*
 * Holds a server-sent message style that Jackson reads from the bubble_width and background keys,
 * skipping any unknown keys.
 */
package kz.albevo.message.domain.model.message

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiServerMessageStyle(
    @JsonProperty("bubble_width")
    val bubbleWidth: Int?,
    @JsonProperty("background")
    val background: String?
)

/*
 * Holds a message's id, text, type and isOther flag parsed from JSON, where the is_other key fills
 * isOther.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiLastMessageData(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("is_other") val isOther: Boolean?,
    @JsonProperty("type") val type: String?
)

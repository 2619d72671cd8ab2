/*
 * Jackson model of one reason entry: JSON "text" maps to title and "event" maps to reason, and
 * unknown fields are ignored.
 */
package kz.dalbebex.archivereason.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiArchiveReason(
    @JsonProperty("key") val key: String?,
    @JsonProperty("text") val title: String?,
    @JsonProperty("event") val reason: String?,
    @JsonProperty("isCommentRequired") val isCommentRequired: Boolean = false
)

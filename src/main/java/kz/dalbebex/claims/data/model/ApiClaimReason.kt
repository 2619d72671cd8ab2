/*
 * Jackson model of one claim reason in the reasons list. Unknown JSON fields are ignored, every
 * text field may be null, and isCommentRequired is declared with a false default.
 */
package kz.dalbebex.claims.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClaimReason(
    @JsonProperty(value = "text") val text: String?,
    @JsonProperty(value = "adminText") val adminText: String?,
    @JsonProperty(value = "isCommentRequired") val isCommentRequired: Boolean = false,
    @JsonProperty(value = "name") val name: String?,
)

/*
 * Jackson model for signatures info. Both fields are nullable, so SignaturesInfoMapper can
 * substitute defaults when a field is absent.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SignaturesInfoResponse(
    @JsonProperty("url") val url: String?,
    @JsonProperty("hasSignatures") val hasSignatures: Boolean?
)

/*
 * Jackson wrapper for the reasons response body; the list sits under the "common" key and any
 * extra fields are ignored.
 */
package kz.dalbebex.claims.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClaimReasonCommon(
    @JsonProperty(value = "common") val apiClaimReasonList: ApiClaimReasonList,
)

/*
 * Jackson model holding the claim reasons array found under the "reasons" key; other fields are
 * ignored.
 */
package kz.dalbebex.claims.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClaimReasonList(
    @JsonProperty(value = "reasons") val claimReasons: List<ApiClaimReason>,
)

/*
 * Jackson model of the claim-submit response. On success it carries the claim id and reason key,
 * while error, error_code and errors_list describe a failure reported by the server.
 * DefaultClaimsRepository treats any non-null error_code as a failure.
 */
package kz.dalbebex.claims.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiClaimReasonSendResponse(
    @JsonProperty(value = "id") val claimId: String?,
    @JsonProperty(value = "reason") val claimReasonKey: String?,
    @JsonProperty(value = "error") val error: String?,
    @JsonProperty(value = "error_code") val errorCode: Long?,
    @JsonProperty(value = "errors_list") val errorList: Map<String, Any>?,
)

/*
 * Holds an authentication reply read from snake_case JSON keys, with an optional nested details
 * object, typed as a DalbebexResponse.
 */
package kz.dalbebex.objects.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.api.response.DalbebexResponse

/**
 * Unknown JSON keys are ignored, and nbChars and retryAfter both have a Kotlin default of 60.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAuthInfo(
    @JsonProperty("type")
    val type: String? = null,
    @JsonProperty("login_type")
    val loginType: String?,
    @JsonProperty("nb_chars")
    val nbChars: Int = 60,
    @JsonProperty("retry_after")
    val retryAfter: Int = 60,
    @JsonProperty("details")
    val details: ApiAuthInfoDetails?
) : DalbebexResponse()

/*
 * Holds the nested details block of an authentication reply, read from snake_case JSON keys.
 */
package kz.dalbebex.objects.auth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; the defaults here are nbChars 4 and retryAfter 60.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAuthInfoDetails(
    @JsonProperty("retry_after")
    val retryAfter: Int = 60,
    @JsonProperty("nb_chars")
    val nbChars: Int = 4,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("login_type")
    val loginType: String?
)

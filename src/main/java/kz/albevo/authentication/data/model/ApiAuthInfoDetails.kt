/*
 * Jackson model of the nested details object inside ApiAuthInfo.
 */
package kz.albevo.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored. Unlike ApiAuthInfo, retryAfter and nbChars are non-null here, with
 * Kotlin defaults of 60 and 4.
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

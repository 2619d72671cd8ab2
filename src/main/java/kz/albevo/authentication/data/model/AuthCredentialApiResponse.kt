/*
 * Internal Jackson model of a credential response that can carry either the token fields or an
 * error.
 */
package kz.albevo.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable and defaults to null. The JSON key code is read into errorCode, which
 * sits beside message for the error case.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AuthCredentialApiResponse(
    @JsonProperty("status")
    val status: String? = null,
    @JsonProperty("userId")
    val userId: Long? = null,
    @JsonProperty("token")
    val token: String? = null,
    @JsonProperty("code")
    val errorCode: Int? = null,
    @JsonProperty("message")
    val message: String? = null
)

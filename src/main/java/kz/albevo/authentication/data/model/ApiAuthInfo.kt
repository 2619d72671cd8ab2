/*
 * Jackson model of an authentication step response, carrying login step fields such as login type,
 * character count and retry delay alongside status, message and error fields.
 */
package kz.albevo.authentication.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization. Every property is nullable,
 * and the retry and character-count fields can also appear nested under details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAuthInfo(
    @JsonProperty("type", required = false)
    val type: String? = null,
    @JsonProperty("login_type")
    val loginType: String?,
    @JsonProperty("nb_chars")
    val nbChars: Int?,
    @JsonProperty("retry_after")
    val retryAfter: Int?,
    @JsonProperty("status")
    val status: String? = null,
    @JsonProperty("message")
    val message: String? = null,
    @JsonProperty("code")
    val code: Int? = null,
    @JsonProperty("confirmed")
    val confirmed: Boolean? = null,
    @JsonProperty("error_code")
    val errorCode: Int? = null,
    @JsonProperty("error")
    val error: String? = null,
    @JsonProperty("details")
    val details: ApiAuthInfoDetails? = null
)

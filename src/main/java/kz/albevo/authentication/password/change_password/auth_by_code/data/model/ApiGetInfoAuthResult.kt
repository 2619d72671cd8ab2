/*
 * Models the top-level code-auth info response: status, code and message sit beside the type,
 * code-length and retry fields. Those fields may also arrive inside the nested details object.
 */
package kz.albevo.authentication.password.change_password.auth_by_code.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property defaults to null and unknown keys are ignored, so a partial response still
 * deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiGetInfoAuthResult(
    @JsonProperty("status") val status: String? = null,
    @JsonProperty("code") val code: String? = null,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("type") val type: String? = null,
    @JsonProperty("login_type") val loginType: String? = null,
    @JsonProperty("nb_chars") val codeLength: Int? = null,
    @JsonProperty("retry_after") val retryAfter: Int? = null,
    @JsonProperty("details") val details: ApiGetInfoAuthDetailsResult? = null,
)

/*
 * Holds the nested details object of a code-auth info response as Jackson maps it. Every field is
 * nullable with a null default, so a missing key stays null.
 */
package kz.albevo.authentication.password.change_password.auth_by_code.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiGetInfoAuthDetailsResult(

    @JsonProperty("type") val type: String? = null,
    @JsonProperty("login_type") val loginType: String? = null,
    @JsonProperty("nb_chars") val codeLength: Int? = null,
    @JsonProperty("retry_after") val retryAfter: Int? = null,
    @JsonProperty("captchaRequired") val captchaRequired: Boolean? = null
)

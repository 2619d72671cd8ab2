/*
 * Holds a server response about whether the user has a password and phone, whether SMS
 * confirmation is required, contact details, and the URLs for each step of changing the password.
 * Jackson fills it from JSON.
 */
package kz.albevo.authentication.password.change_password.setup_password.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped. Every property defaults to null, so a missing key is read as null
 * rather than failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiGetInfoResult(
    @JsonProperty("userHasPassword")
    val userHasPassword: Boolean? = null,
    @JsonProperty("userHasPhone")
    val userHasPhone: Boolean? = null,
    @JsonProperty("isSmsConfirmationRequired")
    val isSmsConfirmationRequired: Boolean? = null,
    @JsonProperty("phone")
    val phone: String? = null,
    @JsonProperty("email")
    val email: String? = null,
    @JsonProperty("validateOldPasswordUrl")
    val validateOldPasswordUrl: String? = null,
    @JsonProperty("validateSmsCodeUrl")
    val validateSmsCodeUrl: String? = null,
    @JsonProperty("sendSmsCodeUrl")
    val sendSmsCodeUrl: String? = null,
    @JsonProperty("changeUrl")
    val changeUrl: String? = null
)

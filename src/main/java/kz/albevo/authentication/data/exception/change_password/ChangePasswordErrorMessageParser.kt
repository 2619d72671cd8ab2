/*
 * Turns the JSON body of a change-password error into a ChangePasswordErrorCode. The body is read
 * into ErrorMessage, which keeps only fieldCode and field. Rules that depend on the field are
 * tried first, then fieldCode alone decides, and anything unmatched becomes Unknown.
 */
package kz.albevo.authentication.data.exception.change_password

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely

const val INCORRECT_INPUT_CODE = 100
const val CABINET_NOT_ACTIVATED_CODE = 101
const val ACCOUNT_IS_BLOCKED_CODE = 102
const val VALIDATION_INTEGRITY_ERROR_CODE = 110
const val INCORRECT_CURRENT_PASSWORD_CODE = 108
const val LIMIT_WRONG_CODE = 104
const val NO_CODE = -1
const val UNSAFE_NEW_PASSWORD_CODE = 0
private const val FIELD_CODE = "code"
private const val FIELD_PASSWORD = "password"

@Suppress("MagicNumber")
internal class ChangePasswordErrorMessageParser(private val objectMapper: ObjectMapper) {

    fun map(message: String): ChangePasswordErrorCode {
        // When readValueSafely gives null, the result is Unknown rather than a thrown error.
        val errorMessage = objectMapper.readValueSafely(message, ErrorMessage::class.java) ?: return ChangePasswordErrorCode.Unknown
        return when {
            // For example, {"field":"code","fieldCode":100} gives IncorrectCode, while fieldCode
            // 100 with any other field or no field falls through to IncorrectLoginOrPassword.
            errorMessage.field == FIELD_CODE && errorMessage.fieldCode == INCORRECT_INPUT_CODE ->
                ChangePasswordErrorCode.IncorrectCode
            // Code 0 means an unsafe new password only with field "password". With any other
            // field, 0 matches no branch below and becomes Unknown.
            errorMessage.field == FIELD_PASSWORD && errorMessage.fieldCode == UNSAFE_NEW_PASSWORD_CODE ->
                ChangePasswordErrorCode.UnsafeNewPassword
            else -> when (errorMessage.fieldCode) {
                INCORRECT_INPUT_CODE -> ChangePasswordErrorCode.IncorrectLoginOrPassword
                CABINET_NOT_ACTIVATED_CODE -> ChangePasswordErrorCode.CabinetNotActivated
                ACCOUNT_IS_BLOCKED_CODE -> ChangePasswordErrorCode.AccountIsBlocked
                LIMIT_WRONG_CODE -> ChangePasswordErrorCode.LimitWrongCode
                INCORRECT_CURRENT_PASSWORD_CODE -> ChangePasswordErrorCode.IncorrectCurrentPassword
                else -> ChangePasswordErrorCode.Unknown
            }
        }
    }
}

/**
 * Unknown JSON properties are ignored, so extra keys in the body do not make parsing fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
private data class ErrorMessage(
    @JsonProperty("fieldCode")
    val fieldCode: Int,
    @JsonProperty("field")
    val field: String? = null
)

/*
 * Serializable sheet input: code length, resend delay and phone number.
 */
package kz.albevo.phone_confirmation.confirm_sms.presentation.model

import java.io.Serializable

data class ConfirmSmsViewData(
    val codeLength: Int,
    val retryAfterSeconds: Int,
    val phoneNumber: String
): Serializable

/*
 * Module-internal step that pairs a login with the confirmation code data for password recovery.
 */
package kz.albevo.authentication.presentation.model

import kz.albevo.authentication.sms.model.PresentationConfirmationCode

internal data class ForgotPasswordStep(
    val login: String,
    val codeAuthInfo: PresentationConfirmationCode
) : AuthStep()

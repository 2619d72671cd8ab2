/*
 * Declares the events a code-request screen reports: start, a get-code click and three kinds of
 * failed verification.
 */
package kz.albevo.authentication.password.change_password.auth_by_code.domain

import kz.albevo.authentication.domain.model.SafetyTokenData

interface AuthBySmsController {
    fun onStart()
    /**
     * Callers that omit the token pass SafetyTokenData.Empty.
     */
    fun onGetCodeClicked(safetyToken: SafetyTokenData = SafetyTokenData.Empty)
    fun onRecaptchaVerificationFailed()
    fun onHiddenCheckVerificationFailed()
    fun onConnectionVerificationFailed()
}

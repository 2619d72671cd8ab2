/*
 * Lists the events a safety check reports: its start with the type, success carrying
 * SafetyTokenData, cancellation, and separate connection, reCAPTCHA and hidden-check failures.
 */
package kz.albevo.authentication.presentation.callback

import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType

interface SafetyResultListener {
    fun onVerificationSuccess(token: SafetyTokenData)

    fun onVerificationCanceled()

    fun onVerificationStart(safetyType: SafetyType)

    fun onConnectionFailed()

    fun onRecaptchaVerificationFailed()

    fun onHiddenCheckVerificationFailed()
}

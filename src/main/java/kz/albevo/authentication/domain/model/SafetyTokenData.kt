/*
 * Models a safety token as a hidden-check token, a reCAPTCHA token, or no token at all.
 */
package kz.albevo.authentication.domain.model

sealed class SafetyTokenData {
    data class HiddenCheck(val token: String) : SafetyTokenData()
    data class Recaptcha(val token: String) : SafetyTokenData()

    object Empty : SafetyTokenData()
}

/*
 * Names the two kinds of safety check, hidden check and reCAPTCHA.
 */
package kz.albevo.authentication.domain.model

enum class SafetyType {
    HiddenCheck, Recaptcha
}

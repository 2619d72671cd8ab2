/*
 * Two places an SMS confirmation can lead to: phone linking or authorization result.
 */
package kz.albevo.authentication.sms.model

enum class SmsConfirmationNavigation {
    PhoneLinkingResult,
    AuthorizationResult;
}

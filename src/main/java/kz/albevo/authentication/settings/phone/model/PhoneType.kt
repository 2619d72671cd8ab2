/*
 * Tells a user's main phone number apart from an additional one.
 */
package kz.albevo.authentication.settings.phone.model

enum class PhoneType {
    MAIN,

    ADDITIONAL
}

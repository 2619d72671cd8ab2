/*
 * Navigation targets for the phone settings screen, where going back is the only one.
 */
package kz.albevo.authentication.settings.phone.model

enum class PhoneSettingsNavigation {

    /** Navigate back */
    Back
}

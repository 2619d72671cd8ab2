/*
 * Callback fed the field's text on each PhoneNumberTextWatcher change.
 */
package kz.albevo.authentication.presentation.phonenumberwatcher

interface PhoneNumberTextListener {
    fun onPhoneNumberChanged(phone: CharSequence)
}

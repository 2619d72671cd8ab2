/*
 * Told by PostContactsFragment after an SMS-confirmed phone reaches the view model.
 */
package kz.albevo.postadvert.presentation

interface ConfirmedPhoneListener {
    fun onPhoneConfirmed()
}

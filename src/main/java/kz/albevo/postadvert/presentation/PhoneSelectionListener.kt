/*
 * Receives row selection changes from ContactsAdapter; PostContactsFragment forwards them to its
 * view model.
 */
package kz.albevo.postadvert.presentation

interface PhoneSelectionListener {

    fun onPhoneSelectionChanged(position: Int, phone: String, state: Boolean)

}

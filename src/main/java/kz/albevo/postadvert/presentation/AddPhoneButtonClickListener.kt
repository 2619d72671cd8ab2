/*
 * Callback an add-phone row calls when its item view is clicked.
 */
package kz.albevo.postadvert.presentation

interface AddPhoneButtonClickListener {
    fun onAddPhoneClicked()
}

/*
 * Called when the confirm button of the add-phone field row is pressed.
 */
package kz.albevo.postadvert.presentation

interface FirstPhoneAdditionButtonListener {
    fun onAddFirstPhoneClicked()
}

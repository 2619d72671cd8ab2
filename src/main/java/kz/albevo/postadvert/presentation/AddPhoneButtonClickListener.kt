package kz.albevo.postadvert.presentation

/**
 * Click callback for the "add phone" list item.
 */
internal interface AddPhoneButtonClickListener {
    fun onAddPhoneClicked()
}

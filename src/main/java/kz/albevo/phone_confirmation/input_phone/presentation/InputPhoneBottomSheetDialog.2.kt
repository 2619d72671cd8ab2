package kz.albevo.phone_confirmation.input_phone.presentation

/**
 * Bundle key under which the router stores the optional custom title for the input-phone dialog.
 */
const val KEY_DIALOG_TITLE = "DIALOG_TITLE"

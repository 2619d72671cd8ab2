package kz.albevo.authentication.settings.phonelist.inputphone.presentation

private const val EMPTY_STRING = ""

/**
 * Argument key shared by the router that writes the old number and the dialog that reads it back;
 * both sides must use this constant.
 */
const val OLD_PHONE_NUMBER_KEY = "old_phone_number"

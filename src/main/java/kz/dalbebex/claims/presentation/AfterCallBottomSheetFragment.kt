package kz.dalbebex.claims.presentation

/**
 * Claim reason name used when the user reports the phone switched off.
 */
const val PHONE_OFF_AFTER_CALL_CLAIM = "phone_off_after_call"
const val AFTER_CALL_BOTTOM_SHEET_DIALOG = "after_call_bottom_sheet_dialog"

private const val EMPTY_VALUE = ""

package kz.dalbebex.ordercall.presentation

/**
 * Prefix text for the phone field before the user types any digits.
 */
private const val DEFAULT_PHONE_PREFIX = "+7 7"
private const val DIALOG_DIM_AMOUNT = 0.4f

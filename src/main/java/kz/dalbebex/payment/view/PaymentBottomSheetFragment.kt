package kz.dalbebex.payment.view

private const val PAYMENT_METHODS_LIST_TYPE_KEY = "payment_methods_list_type"

private const val PAYMENT_METHODS_LIST_TITLE_KEY = "payment_methods_list_title"

private const val IS_EDIT_MODE_KEY = "is_edit_mode"

/**
 * Dims the screen behind the dialog to 40 percent.
 */
private const val DIALOG_DIM_AMOUNT = 0.4f

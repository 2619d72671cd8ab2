package kz.albevo.payments.presentation.paymentmethods

private const val DIALOG_DIM_AMOUNT = 0.4f

const val HUAWEI_IN_PURCHASE_REQUEST_CODE = 1234
const val EMPTY_STRING = ""
/**
 * Zero is used as the amount when none is given.
 */
const val EMPTY_PAYMENT_AMOUNT = 0L

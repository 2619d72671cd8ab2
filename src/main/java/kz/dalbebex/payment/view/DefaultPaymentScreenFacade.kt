package kz.dalbebex.payment.view

import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("DefaultPaymentScreenFacade")

/**
 * Public so callers can find or dismiss the payment sheet by this tag.
 */
const val FRAGMENT_TAG = "payment_bottom_sheet"

const val PAYMENT_ERROR_EVENT_NAME = "payment_error"

/**
 * Delay in milliseconds: 3000L is three seconds.
 */
private const val PAYMENT_DIALOG_DELAY = 3000L

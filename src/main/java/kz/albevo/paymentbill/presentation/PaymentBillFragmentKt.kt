package kz.albevo.paymentbill.presentation

import kz.albevo.sdk.util.Logger

/**
 * The page script calls the bridge under this global name, so renaming it breaks the page
 * callbacks.
 */
private const val PAYMENT_JAVA_SCRIPT_INTERFACE_NAME = "androidCallbackHandler"

private val TAG = Logger.makeLogTag("PaymentBillFragment")

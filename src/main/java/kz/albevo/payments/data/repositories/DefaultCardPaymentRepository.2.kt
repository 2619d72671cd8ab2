package kz.albevo.payments.data.repositories

import kz.albevo.sdk.util.Logger

/**
 * Log tag for this file; it is private, so other files define their own TAG.
 */
private val TAG = Logger.makeLogTag("DefaultCardPaymentRepository")

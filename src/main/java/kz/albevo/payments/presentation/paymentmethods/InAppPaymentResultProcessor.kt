/*
 * Receives an activity result code and an optional data intent for processing.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.content.Intent

interface InAppPaymentResultProcessor {
    fun processResult(resultCode: Int, data: Intent?)
}

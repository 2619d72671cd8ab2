/*
 * Ignores activity results: processResult does nothing for any result code or intent.
 */
package kz.albevo.in_app_payment.presentation

import android.content.Intent
import kz.albevo.payments.presentation.paymentmethods.InAppPaymentResultProcessor

class GoogleInAppPaymentResultProcessor : InAppPaymentResultProcessor {

    override fun processResult(resultCode: Int, data: Intent?) = Unit
}

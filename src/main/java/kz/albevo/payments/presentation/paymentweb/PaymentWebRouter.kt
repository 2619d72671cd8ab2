/*
 * Builds the Intent that opens PaymentWebActivity, carrying the extras its onCreate requires. The
 * payment type defaults to a balance-fill type and the advert id to -1, the same fallback the
 * activity uses when the extra is missing.
 */
package kz.albevo.payments.presentation.paymentweb

import android.content.Context
import android.content.Intent

import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData

const val PAYMENT_METHOD_KEY = "payment_method"

class PaymentWebRouter {
    fun createIntent(
        context: Context,
        paymentMethod: PaymentMethodViewData,
        paymentType: String = "payment_method_type_balance_fill",
        advertId: Long = -1
    ): Intent {
        val intent = Intent(context, PaymentWebActivity::class.java)
        intent.putExtra("advert_id", advertId)
        intent.putExtra(PAYMENT_METHOD_KEY, paymentMethod)
        intent.putExtra("payment_method_type", paymentType)
        return intent
    }
}

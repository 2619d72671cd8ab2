/*
 * Builds the in-app executor input from a tapped payment method. It copies the method's payment
 * URL, product id, googleSku, action and amount, each null when the method has no data, and always
 * copies its name.
 */
package kz.albevo.payments.presentation.inapp

import kz.albevo.payments.domain.inapp.models.InAppPaymentExecutorData
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData

class DefaultInAppPaymentExecutorDataFactory : InAppPaymentExecutorDataFactory {

    override fun getInAppPaymentExecutorData(paymentMethod: PaymentMethodViewData): InAppPaymentExecutorData {
        return InAppPaymentExecutorData(
            paymentMethod.data?.paymentUrl,
            paymentMethod.data?.productId,
            paymentMethod.data?.googleSku,
            paymentMethod.data?.action,
            paymentMethod.data?.amount,
            paymentMethod.name
        )
    }
}

/*
 * Declares how a tapped method's view data becomes the input that an in-app payment executor runs
 * on.
 */
package kz.albevo.payments.presentation.inapp

import kz.albevo.payments.domain.inapp.models.InAppPaymentExecutorData
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData

interface InAppPaymentExecutorDataFactory {

    fun getInAppPaymentExecutorData(paymentMethod: PaymentMethodViewData): InAppPaymentExecutorData
}

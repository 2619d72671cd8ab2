/*
 * Declares the callbacks a payment screen receives: loaded method lists, in-app progress start and
 * finish, in-app order creation and consumption, card payment success with its amount, and errors.
 */
package kz.albevo.payments.domain.paymentmethods.presenters

import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod

interface PaymentMethodsPresenter {
    fun onPaymentMethodsLoaded(paymentMethodsList: List<PaymentMethod>?)
    fun onInAppProgressFinished()
    fun onInAppProgressStarted()
    fun onResponseException(exception: Exception)
    fun onCardPaymentSuccess(paymentAmount: Long)
    fun onInAppOrderCreated(paymentUrl: String, skuProductKey: String)
    fun onInAppOrderConsumed(paymentAmount: Long)
}

/*
 * Declares the callbacks that receive the result of a payment-method load: a list that may be
 * null, or the ResponseException from a failed load.
 */
package kz.albevo.payments.domain.paymentmethods.presenters

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod

interface LoadPaymentMethodsPresenter {
    fun onPaymentMethodsLoadError(exception: ResponseException)
    fun onPaymentMethodsLoadSuccess(paymentMethodsList: List<PaymentMethod>?)
}

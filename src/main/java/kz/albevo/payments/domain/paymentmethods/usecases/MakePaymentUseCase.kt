/*
 * Contract for paying by card at a payment URL, reporting the outcome through the given presenter.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter

interface MakePaymentUseCase {
    fun makeCardPayment(
        paymentUrl: String,
        paymentAmount: Long,
        paymentMethodsPresenter: PaymentMethodsPresenter
    )
}

/*
 * Submits a card payment to the given payment URL and reports either success, with the caller's
 * amount, or the error to the presenter.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

import kz.albevo.payments.domain.models.Response
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter
import kz.albevo.payments.domain.repositories.CardPaymentRepository

class DefaultMakePaymentUseCase(
    private val cardPaymentRepository: CardPaymentRepository
) : MakePaymentUseCase {

    override fun makeCardPayment(
        paymentUrl: String,
        paymentAmount: Long,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {
        // Any other Response subtype triggers no callback, and the reported amount is the argument
        // passed in, not a value from the response.
        when (val response = cardPaymentRepository.makeCardPayment(paymentUrl)) {
            is Response.Success -> paymentMethodsPresenter.onCardPaymentSuccess(paymentAmount)
            is Response.Error -> paymentMethodsPresenter.onResponseException(response.exception)
            else -> Unit
        }
    }
}

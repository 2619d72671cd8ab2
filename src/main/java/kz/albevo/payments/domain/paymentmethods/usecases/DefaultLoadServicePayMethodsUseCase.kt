/*
 * Loads service-payment methods using payment data read from the payment service repository. It
 * then reports either the primary method list or the load error to a LoadPaymentMethodsPresenter.
 * The read must come first because its result is the only input to the methods request. Both
 * repository calls return their results directly, so the calling thread waits on them.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

import kz.albevo.payments.domain.paymentmethods.PaymentMethodsTypeFormatter
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.payments.domain.paymentmethods.presenters.LoadPaymentMethodsPresenter
import kz.albevo.payments.domain.repositories.ServicePayMethodsRepository
import kz.albevo.payments.servicepay.domain.repositories.PaymentServiceRepository
import kz.albevo.sdk.util.model.Response

class DefaultLoadServicePayMethodsUseCase(
    private val servicePayMethodsRepository: ServicePayMethodsRepository,
    private val paymentServiceRepository: PaymentServiceRepository,
    private val paymentMethodsTypeFormatter: PaymentMethodsTypeFormatter
) : LoadServicePayMethodsUseCase {

    override fun loadPaymentMethods(loadPaymentMethodsPresenter: LoadPaymentMethodsPresenter) {
        // The value read here is passed unchanged as the request input, with no checks in this
        // class.
        val paymentMethodData = paymentServiceRepository.readPaymentMethodData()
        when (val response = servicePayMethodsRepository.getPaymentMethods(paymentMethodData)) {
            is Response.Success -> {
                setPaymentMethods(
                    paymentMethods = response.result,
                    paymentMethodsPresenter = loadPaymentMethodsPresenter
                )
            }
            is Response.Error -> {
                loadPaymentMethodsPresenter.onPaymentMethodsLoadError(response.error)
            }
        }
    }

    private fun setPaymentMethods(
        paymentMethods: PaymentMethods,
        paymentMethodsPresenter: LoadPaymentMethodsPresenter
    ) {
        // Unlike the balance top-up flow, no list type is consulted here: the primary list is
        // always the one delivered.
        paymentMethodsPresenter.onPaymentMethodsLoadSuccess(
            paymentMethodsTypeFormatter.getPrimaryPaymentMethodsList(paymentMethods)
        )
    }
}

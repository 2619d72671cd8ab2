/*
 * Fetches balance top-up payment methods for an amount and a set of in-app product SKU keys, then
 * hands one list from the result to the presenter. loadBalanceFillMethods calls the repository and
 * waits for its Response. On success, setPaymentMethods picks a list by the requested list type
 * and passes it to the presenter. On error, the presenter receives the error instead and no list
 * is delivered.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

import kz.albevo.payments.domain.paymentmethods.PaymentMethodsTypeFormatter
import kz.albevo.payments.domain.paymentmethods.models.BalanceFillMethodData
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.sdk.util.model.Response

class DefaultLoadBalanceFillMethodsUseCase(
    private val balanceFillMethodsRepository: BalanceFillMethodsRepository,
    private val paymentMethodsTypeFormatter: PaymentMethodsTypeFormatter
) : LoadBalanceFillMethodsUseCase {

    override fun loadBalanceFillMethods(
        balanceFillMethodData: BalanceFillMethodData,
        inAppProductsSkuKeys: List<String>,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {
        // Only paymentAmount from balanceFillMethodData goes into the request;
        // paymentMethodsListType is read only after a successful response.
        when (val response = balanceFillMethodsRepository.getPaymentMethods(
            balanceFillMethodData.paymentAmount,
            inAppProductsSkuKeys
        )) {
            is Response.Success -> {
                setPaymentMethods(
                    paymentMethodsListType = balanceFillMethodData.paymentMethodsListType,
                    paymentMethods = response.result,
                    paymentMethodsPresenter = paymentMethodsPresenter
                )
            }
            is Response.Error -> paymentMethodsPresenter.onResponseException(response.error)
        }
    }

    private fun setPaymentMethods(
        paymentMethodsListType: String,
        paymentMethods: PaymentMethods,
        paymentMethodsPresenter: PaymentMethodsPresenter
    ) {
        // Matching is exact and case-sensitive, so "Group", an empty string or any unknown type
        // all fall through to the primary list.
        when (paymentMethodsListType) {
            "group" -> {
                paymentMethodsPresenter.onPaymentMethodsLoaded(
                    paymentMethodsTypeFormatter.getGroupPaymentMethodsList(paymentMethods)
                )
            }
            "additional-methods" -> {
                // Yields null when the response has no additional section; that null reaches the
                // presenter as-is rather than as an empty list.
                paymentMethodsPresenter.onPaymentMethodsLoaded(
                    paymentMethods.additional?.methods
                )
            }
            "in-app-methods" -> {
                paymentMethodsPresenter.onPaymentMethodsLoaded(
                    paymentMethods.inApp?.methods
                )
            }
            // primaryMethods
            else -> {
                paymentMethodsPresenter.onPaymentMethodsLoaded(
                    paymentMethodsTypeFormatter.getPrimaryPaymentMethodsList(paymentMethods)
                )
            }
        }
    }
}

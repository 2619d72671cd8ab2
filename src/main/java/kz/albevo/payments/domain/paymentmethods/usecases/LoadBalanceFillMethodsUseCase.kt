/*
 * Single-method contract for loading balance top-up methods; as a fun interface it accepts a
 * lambda, and results arrive through presenter callbacks.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

import kz.albevo.payments.domain.paymentmethods.models.BalanceFillMethodData
import kz.albevo.payments.domain.paymentmethods.presenters.PaymentMethodsPresenter

fun interface LoadBalanceFillMethodsUseCase {
    fun loadBalanceFillMethods(
        balanceFillMethodData: BalanceFillMethodData,
        inAppProductsSkuKeys: List<String>,
        paymentMethodsPresenter: PaymentMethodsPresenter
    )
}

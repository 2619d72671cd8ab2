/*
 * Single-method contract for loading service-payment methods, delivering results only through the
 * given presenter.
 */
package kz.albevo.payments.domain.paymentmethods.usecases

import kz.albevo.payments.domain.paymentmethods.presenters.LoadPaymentMethodsPresenter

fun interface LoadServicePayMethodsUseCase {
    fun loadPaymentMethods(loadPaymentMethodsPresenter: LoadPaymentMethodsPresenter)
}

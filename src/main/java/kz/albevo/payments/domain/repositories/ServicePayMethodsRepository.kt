/*
 * Declares one lookup turning a PaymentMethodData request into PaymentMethods.
 */
package kz.albevo.payments.domain.repositories

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.sdk.util.model.Response

interface ServicePayMethodsRepository {

    /**
     * Uses the SDK Response with ResponseException errors, not the domain Response used by
     * BalanceFillRepository.
     */
    fun getPaymentMethods(paymentMethodData: PaymentMethodData): Response<PaymentMethods, ResponseException>
}

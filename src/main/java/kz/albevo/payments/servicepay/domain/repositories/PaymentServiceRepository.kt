/*
 * Contract for holding the state of one payment flow. It is filled through either setupRepository
 * overload, queried through the read methods and the two initialized checks, and runs card
 * payments that report back through a listener.
 */
package kz.albevo.payments.servicepay.domain.repositories

import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodData
import kz.albevo.payments.servicepay.data.PaymentApiListener
import kz.albevo.payments.servicepay.domain.models.PaymentService

interface PaymentServiceRepository {
    fun setupRepository(paymentMethodData: PaymentMethodData)
    fun readService(): PaymentService?
    fun readPaymentMethodData(): PaymentMethodData
    fun setupRepository(service: PaymentService, advertId: Long, advertStorageId: String)
    fun readAdvertStorageId(): String?
    fun readAdvertId(): Long
    fun readPaymentAmount(): Long
    fun isPaymentMethodDataInitialized(): Boolean
    fun isPaymentServiceInitialized(): Boolean
    fun makeCardPayment(paymentUrl: String, nameForAnalytics: String, listener: PaymentApiListener)
    fun readIsSalesScreenFlag(): Boolean
    fun readIsMyAdvertFlag(): Boolean
}

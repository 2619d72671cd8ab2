/*
 * Declares the contract for paying for a service on an advert. Each read accessor matches a
 * setupRepository parameter by name and type. postUserSetService and getPaymentMethodsRefill
 * return a result directly, and requestPaymentMethodsService returns observable LiveData.
 * userSetService and makeCardPayment return nothing.
 */
package kz.dalbebex.payment.model

import androidx.lifecycle.LiveData
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.payment.api.PaymentApiListener

interface PaymentServiceRepository {

    fun setupRepository(
        service: DalbebexService,
        advertId: Long,
        advertStorageId: String,
        isMyAdvert: Boolean,
        isSalesScreen: Boolean,
        messageId: Long?,
    )

    // region PaymentApi
    fun postUserSetService(
        name: String,
        storageId: String,
        id: String,
        comment: String,
        skipLog: String
    ): Response<UserSetServiceResult, Exception>

    fun getPaymentMethodsRefill(
        version: String
    ): Response<List<PaymentMethod>, Exception>
    // endregion

    fun requestPaymentMethodsService(): LiveData<kz.albevo.network.model.Response<List<kz.albevo.payments.domain.paymentmethods.models.PaymentMethod>>>
    fun readService(): DalbebexService
    fun readMessageId(): Long?
    fun readIsMyAdvertFlag(): Boolean
    fun readIsSalesScreenFlag(): Boolean
    fun readAdvertId(): Long
    fun readAdvertStorageId(): String

    /**
     * The outcome comes only through the listener, since the method returns Unit.
     */
    fun userSetService(shouldIgnoreStorage: Boolean, listener: PaymentApiListener)
    fun makeCardPayment(paymentUrl: String, nameForAnalytics: String, listener: PaymentApiListener)
}

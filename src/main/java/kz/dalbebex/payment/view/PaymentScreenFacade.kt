/*
 * Declares two ways to start a payment from an activity. One takes a service and advert details,
 * with edit, storage and message options defaulted; the other takes a caller-supplied view model
 * and login state.
 */
package kz.dalbebex.payment.view

import androidx.appcompat.app.AppCompatActivity
import kz.dalbebex.payment.model.DalbebexService
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel

interface PaymentScreenFacade {
    fun startPayment(
        activity: AppCompatActivity, service: DalbebexService,
        advertId: Long,
        advertStorageId: String,
        authorLocalId: String,
        isSalesScreen: Boolean,
        isEditMode: Boolean = false,
        shouldIgnoreStorage: Boolean = false,
        messageId: Long? = null
    )

    fun startPayment(
        activity: AppCompatActivity,
        paymentServiceViewModel: PaymentServiceViewModel,
        isUserLoggedIn: Boolean
    )
}

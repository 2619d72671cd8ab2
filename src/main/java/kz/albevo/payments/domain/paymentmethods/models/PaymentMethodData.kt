/*
 * Parcelable set of inputs for choosing a payment method: the advert, the service, and which
 * method list applies.
 */
package kz.albevo.payments.domain.paymentmethods.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import kz.albevo.payments.servicepay.domain.models.PaymentService

/**
 * Only service has no default, so it is the one required argument; isShowConfirmDialog and
 * messageId remain mutable.
 */
@Parcelize
data class PaymentMethodData(
    val advertId: Long = -1,
    val advertStorage: String = "",
    val service: PaymentService,
    val paymentMethodsListType: String = PAYMENT_METHOD_PRIMARY_METHODS,
    var isShowConfirmDialog: Boolean = false,
    var messageId: Long? = null,
    val shouldReset: Boolean? = null
) : Parcelable

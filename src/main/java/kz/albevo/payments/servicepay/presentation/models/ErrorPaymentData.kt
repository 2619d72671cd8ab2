/*
 * Carries the data of a failed service payment: advert, service, method name, and an optional
 * message resource and exception.
 */
package kz.albevo.payments.servicepay.presentation.models

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.servicepay.domain.models.PaymentService

data class ErrorPaymentData(
    val advertId: String,
    val service: PaymentService,
    val paymentMethodName: String,
    val errorMessageResId: Int?,
    val exception: ResponseException?
)

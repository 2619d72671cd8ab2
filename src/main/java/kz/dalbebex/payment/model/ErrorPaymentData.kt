/*
 * Holds the details of a failed payment attempt; both errorMessageResId and exception are
 * nullable, so either may be absent.
 */
package kz.dalbebex.payment.model

import kz.dalbebex.api.exception.ResponseException

data class ErrorPaymentData(
    val advertId: String,
    val service: DalbebexService,
    val paymentMethodName: String,
    val errorMessageResId: Int?,
    val exception: ResponseException?
)

/*
 * Callback pair that makeCardPayment uses to report a request's outcome.
 */
package kz.albevo.payments.servicepay.data

import kz.albevo.payments.domain.errors.ResponseException

interface PaymentApiListener {
    fun onSuccess()
    fun onError(error: ResponseException)
}

/*
 * Callback for a payment API call: onSuccess carries no data, and onError carries a
 * ResponseException.
 */
package kz.dalbebex.payment.api

import kz.dalbebex.api.exception.ResponseException

interface PaymentApiListener {
    fun onSuccess()
    fun onError(error: ResponseException)
}

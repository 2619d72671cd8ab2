/*
 * Turns an error JSON string into an OrderCallException, or null when none is returned.
 */
package kz.dalbebex.ordercall.domain

import kz.dalbebex.api.exception.OrderCallException

interface OrderCallExceptionParser {
    fun getErrorMessage(json: String): OrderCallException?
}

/*
 * Turns a JSON error body into an OrderCallException for the caller.
 */
package kz.dalbebex.advert.detail.domain.parser

import kz.dalbebex.api.exception.OrderCallException

interface OrderCallExceptionParser {
    fun getErrorMessage(json: String): OrderCallException
}

/*
 * Builds the exception raised when no connection is available, wrapping a generic cause, with
 * EMPTY_URL as its url.
 */
package kz.albevo.network.model

import kz.albevo.network.exception.NoConnectionException

private const val EMPTY_URL = ""

internal fun createNoConnectionException(): Exception {
    return NoConnectionException(Exception("No connection available"), EMPTY_URL)
}

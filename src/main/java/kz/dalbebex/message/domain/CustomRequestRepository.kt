/*
 * Contract for sending a request to a URL with optional string parameters, returning success or
 * the exception.
 */
package kz.dalbebex.message.domain

import kz.albevo.sdk.util.model.Response

interface CustomRequestRepository {
    fun sendCustomRequest(
        url: String,
        parameters: Map<String, String>?
    ): Response<Unit, Exception>
}

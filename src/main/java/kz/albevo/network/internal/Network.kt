package kz.albevo.network.internal

import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.NetworkResponse
import kz.albevo.network.request.Request

/**
 * Sends one request over the wire and returns the raw answer.
 */
interface Network {

    /**
     * @param responseHeaders filled with the headers of the answer.
     * @param traceMarker tags the request in its event log.
     */
    @Throws(
        NotFoundException::class,
        NoConnectionException::class,
        ServerResponseException::class,
        AuthenticationException::class
    )
    fun performRequest(
        request: Request<*>,
        responseHeaders: MutableMap<String, String>,
        traceMarker: String
    ): NetworkResponse
}

package kz.albevo.network

import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request

/**
 * Sends [Request]s to the server; build one with [NetworkManagerBuilder].
 */
interface NetworkManager {

    /**
     * Performs the request on the calling thread and returns its parsed result.
     */
    @Throws(
        NotFoundException::class,
        NoConnectionException::class,
        ServerResponseException::class,
        AuthenticationException::class
    )
    fun <T> execute(request: Request<T>): Response<T>

    /**
     * Performs the request in the background; the listener gets the result or the error.
     */
    fun enqueue(request: Request<*>, listener: Response.Listener<*>)
}

/*
 * Contract for fetching a Hash for a named channel as a suspending call. @Throws lists no
 * connection, server response, not found and authentication exceptions, so Java callers see them
 * as checked.
 */
package kz.albevo.message.domain

import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.websocket.data.model.Hash

interface HashProvider {

    @Throws(
        NoConnectionException::class,
        ServerResponseException::class,
        NotFoundException::class,
        AuthenticationException::class
    )
    suspend fun requestChannelHashCode(channel: String): Hash

}

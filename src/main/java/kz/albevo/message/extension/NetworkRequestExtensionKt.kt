/*
 * Runs a NetworkManager request and turns the four listed network failures into an error Response
 * instead of throwing, logging each one under the given tag.
 */
package kz.albevo.message.extension

import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("network_manager")

/**
 * A missing connection is logged as a warning and the other three as errors; any other exception
 * is not caught and reaches the caller.
 */
internal fun <T> NetworkManager.executeSafely(request: Request<T>, tag: String = TAG): Response<T> {
    return try {
        execute(request)
    } catch (e: NoConnectionException) {
        Logger.w(tag, e.localizedMessage, e)
        Response(e)
    } catch (e: AuthenticationException) {
        Logger.e(tag, e.localizedMessage, e)
        Response(e)
    } catch (e: NotFoundException) {
        Logger.e(tag, e.localizedMessage, e)
        Response(e)
    } catch (e: ServerResponseException) {
        Logger.e(tag, e.localizedMessage, e)
        Response(e)
    }
}

/*
 * Runs a network call and logs the known failure exceptions, then returns them as error values so
 * callers branch on a result instead of catching. Two helpers take a lambda that yields a legacy
 * Response, and the NetworkManager extensions run a Request through execute. In each pair, one
 * returns the legacy Response and the other returns the sdk util Response as Success or Error. Any
 * other exception propagates to the caller.
 */
package kz.albevo.network.extension

import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Logger

@PublishedApi
internal val TAG: String = Logger.makeLogTag("network_manager")

@Deprecated("Данный метод более не используется, так как {@link kz.albevo.network.model.Response} deprecated", ReplaceWith(""))
inline fun <T> executeRequestSafely(
        tag: String,
        someRequest: () -> Response<T>): Response<T> {
    return try {
        someRequest()
    } catch (e: NoConnectionException) {
        // A missing connection is logged only as a warning, whereas the other failures go to the
        // error log.
        Logger.w(tag, e.localizedMessage)
        Response(e)
    } catch (e: AuthenticationException) {
        Logger.e(tag, e.localizedMessage)
        Response(e)
    } catch (e: NotFoundException) {
        Logger.e(tag, e.localizedMessage)
        Response(e)
    } catch (e: ServerResponseException) {
        // A not-modified server answer is still returned as an error value, but it is not logged.
        if (!e.isNotModified)
            Logger.e(tag, e.localizedMessage, e)
        Response(e)
    }
}

@Deprecated("Данный метод более не используется, так как {@link kz.albevo.network.model.Response} deprecated", ReplaceWith(""))
inline fun <T> NetworkManager.executeRequestSafely(request: Request<T>, tag: String = TAG): Response<T> = try {
    // The !! turns a null from execute into a NullPointerException, which none of the clauses
    // below catch, so it reaches the caller.
    this.execute(request)!!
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
    if (!e.isNotModified)
        Logger.e(tag, e.localizedMessage, e)
    Response(e)
} catch (e: IllegalArgumentException) {
    Logger.e(tag, e.localizedMessage, e)
    Response(e)
}

@Deprecated("Данный метод более не используется, так как {@link kz.albevo.network.model.Response} deprecated", ReplaceWith(""))
inline fun <T> executeSafelyWithNewResponse(
        tag: String,
        someRequest: () -> Response<T>): kz.albevo.sdk.util.model.Response<T, Exception> {
    return try {
        // Only the result of the returned legacy Response is carried into Success, and its
        // exception field is not consulted here.
        kz.albevo.sdk.util.model.Response.Success(someRequest().result)
    } catch (e: NoConnectionException) {
        Logger.w(tag, e.localizedMessage)
        kz.albevo.sdk.util.model.Response.Error(e)
    } catch (e: AuthenticationException) {
        Logger.e(tag, e.localizedMessage)
        kz.albevo.sdk.util.model.Response.Error(e)
    } catch (e: NotFoundException) {
        Logger.e(tag, e.localizedMessage)
        kz.albevo.sdk.util.model.Response.Error(e)
    } catch (e: ServerResponseException) {
        if (!e.isNotModified)
            Logger.e(tag, e.localizedMessage, e)
        kz.albevo.sdk.util.model.Response.Error(e)
    }
}

@Deprecated("Данный метод более не используется, так как {@link kz.albevo.network.model.Response} deprecated", ReplaceWith(""))
inline fun <T> NetworkManager.executeSafelyWithNewResponse(request: Request<T>, tag: String): kz.albevo.sdk.util.model.Response<T, Exception> = try {
    kz.albevo.sdk.util.model.Response.Success(this.execute(request).result)
} catch (e: NoConnectionException) {
    Logger.w(tag, e.localizedMessage, e)
    kz.albevo.sdk.util.model.Response.Error(e)
} catch (e: AuthenticationException) {
    Logger.e(tag, e.localizedMessage, e)
    kz.albevo.sdk.util.model.Response.Error(e)
} catch (e: NotFoundException) {
    Logger.e(tag, e.localizedMessage, e)
    kz.albevo.sdk.util.model.Response.Error(e)
} catch (e: ServerResponseException) {
    if (!e.isNotModified)
        Logger.e(tag, e.localizedMessage, e)
    kz.albevo.sdk.util.model.Response.Error(e)
}

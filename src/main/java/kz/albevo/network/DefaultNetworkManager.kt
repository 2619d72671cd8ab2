/*
 * Runs requests through a RequestExecutor, either synchronously on the calling thread or on an IO
 * coroutine, and fills in the default host when a request has none. For asynchronous calls, the
 * manager attaches the listener and its response poster to the request before execution. Success
 * and failure then both reach the caller through that poster instead of a return value.
 */
package kz.albevo.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kz.albevo.network.internal.cache.Dispatcher
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request
import kz.albevo.network.request.RequestExecutor

@Suppress("EXPERIMENTAL_API_USAGE", "DeferredResultUnused")
class DefaultNetworkManager internal constructor(
    internal val host: String,
    private val requestExecutor: RequestExecutor,
    private var responsePoster: Dispatcher.IResponsePoster,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : NetworkManager {

    override fun <T> execute(request: Request<T>): Response<T> {
        // Only a missing host is replaced; a request that already names a host keeps it.
        if (request.getHost() == null) {
            request.setHost(host)
        }
        return executeRequest(request)
    }

    override fun enqueue(request: Request<*>, listener: Response.Listener<*>) {
        // Launched in GlobalScope, so the work is not bound to any caller's lifetime; the
        // request's own cancel flag, checked once before execution, is what skips it.
        GlobalScope.launch(ioContext) {
            request.setHost(request.getHost() ?: host)
            enqueueRequest(request, listener)
        }
    }

    private fun <T> executeRequest(request: Request<T>): Response<T> {
        // The thread name tags the execution and is passed again to finish with the call-delivered
        // marker once the response has returned.
        val id = Thread.currentThread().name
        return requestExecutor.performRequest(request, id).also {
            request.finish("call-delivered", id)
        }
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> enqueueRequest(request: Request<T>, listener: Response.Listener<*>) {
        // Listener and poster are attached before the cancel check, so a skipped request still
        // carries both.
        request.apply {
            setListener(listener as Response.Listener<T>).responsePoster = responsePoster
        }

        // If the request was cancelled already, do not perform the
        // network request.
        if (request.isCanceled) {
            return
        }

        // Any Exception from the executor is wrapped in an error Response and posted the same way,
        // so the listener gets a result on both paths; Errors are not caught.
        try {
            val networkResponse = requestExecutor.performRequest(request, Thread.currentThread().toString())
            request.responsePoster.postResponse(request, networkResponse)
        } catch (vError: Exception) {
            val networkError = Response<T>(vError)
            request.responsePoster.postResponse(request, networkError)
        }
    }
}

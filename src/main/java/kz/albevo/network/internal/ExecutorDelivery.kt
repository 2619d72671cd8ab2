package kz.albevo.network.internal

import android.os.Handler
import kz.albevo.network.internal.cache.Dispatcher
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request

/**
 * Delivers results to request listeners on the thread of the given handler.
 */
class ExecutorDelivery(private val handler: Handler) : Dispatcher.IResponsePoster {

    override fun postResponse(request: Request<*>, response: Response<*>) {
        request.addMarker("post-response", Thread.currentThread().name)
        handler.post { deliver(request, response) }
    }

    /**
     * A request cancelled before delivery gets no callback.
     */
    @Suppress("UNCHECKED_CAST")
    private fun deliver(request: Request<*>, response: Response<*>) {
        val marker = Thread.currentThread().name
        if (request.isCanceled) {
            request.finish("canceled-at-delivery", marker)
            return
        }
        (request.listener as? Response.Listener<Any?>)
            ?.onResponse(response as Response<Any?>, response.exception)
        request.finish("done", marker)
    }
}

package kz.albevo.sdk.imageload.listeners

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ConcurrentHashMap

/**
 * Passes the progress read on network threads to the listener expected for each url, on the main
 * thread.
 */
object SingletonDispatchingProgressListener {

    private val listeners = ConcurrentHashMap<String, ProgressListener>()

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun expect(url: String, listener: ProgressListener) {
        listeners[url] = listener
    }

    fun forget(url: String) {
        listeners.remove(url)
    }

    /**
     * The listener is forgotten after the last update, when all bytes are read.
     */
    fun update(url: String, bytesRead: Long, contentLength: Long) {
        val listener = listeners[url] ?: return
        if (bytesRead >= contentLength) {
            forget(url)
        }
        handler.post { listener.onProgress(bytesRead, contentLength) }
    }
}

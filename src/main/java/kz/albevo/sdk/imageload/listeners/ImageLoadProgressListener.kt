package kz.albevo.sdk.imageload.listeners

import kz.albevo.sdk.imageload.ImageLoadStatus

/**
 * Receives the progress of one image load on the main thread.
 */
interface ImageLoadProgressListener {

    /**
     * @param progress downloaded part in percent, 0 while the size is unknown.
     * @param elapsedTime milliseconds since the load started.
     */
    fun onProgressChanged(status: ImageLoadStatus, progress: Int, elapsedTime: Long)
}

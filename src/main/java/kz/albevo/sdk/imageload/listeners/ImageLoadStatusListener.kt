package kz.albevo.sdk.imageload.listeners

/**
 * Receives the outcome of image loads, e.g. to log their timing.
 */
interface ImageLoadStatusListener {

    /**
     * Sets the screen the following loads belong to; ignored unless the listener needs it.
     */
    fun setScreenName(name: String) {}

    fun onImageDownloaded(photoUrl: String, downloadTime: Long, isFromCache: Boolean)

    fun onImageDownloadFailed(photoUrl: String, elapsedTime: Long, isFromCache: Boolean)
}

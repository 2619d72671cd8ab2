package kz.albevo.sdk.imageload.listeners

/**
 * Receives the bytes read of one download.
 */
interface ProgressListener {

    /**
     * @param expectedLength -1 when the server sent no length.
     */
    fun onProgress(bytesRead: Long, expectedLength: Long)
}

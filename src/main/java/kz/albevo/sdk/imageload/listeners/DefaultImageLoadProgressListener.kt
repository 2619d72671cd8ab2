package kz.albevo.sdk.imageload.listeners

import kz.albevo.sdk.imageload.ImageLoadStatus

/**
 * Returns a progress listener that reports the end of the load of [field] to
 * [imageLoadStatusListener]: a completed load as downloaded, a failed one as failed.
 */
fun getDefaultImageLoadProgressListener(
    field: String,
    imageLoadStatusListener: ImageLoadStatusListener
): ImageLoadProgressListener = object : ImageLoadProgressListener {

    override fun onProgressChanged(status: ImageLoadStatus, progress: Int, elapsedTime: Long) {
        when (status) {
            ImageLoadStatus.Completed ->
                imageLoadStatusListener.onImageDownloaded(field, elapsedTime, false)
            ImageLoadStatus.Failed ->
                imageLoadStatusListener.onImageDownloadFailed(field, elapsedTime, false)
            ImageLoadStatus.Started,
            ImageLoadStatus.Downloading -> Unit
        }
    }
}

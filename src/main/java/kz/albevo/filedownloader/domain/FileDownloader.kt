/*
 * Declares a download queue: enqueue a URL-and-cache-key request with a callback, cancel by tag or
 * all, and check a tag's status.
 */
package kz.albevo.filedownloader.domain

interface FileDownloader {

    fun enqueue(request: Request, callback: DownloaderCallback)

    fun cancel(tag: String)

    fun cancelAll()

    fun isQueuedOrRunning(tag: String): Boolean

    data class Request(
        val downloadUrl: String,
        val cacheKey: String,
    )

}

/*
 * Reports a download's outcome: the finished file or the failure's throwable.
 */
package kz.albevo.filedownloader.domain

import java.io.File

interface DownloaderCallback {
    fun onDownloadCompleted(file: File)
    fun onDownloadFailed(throwable: Throwable)
}

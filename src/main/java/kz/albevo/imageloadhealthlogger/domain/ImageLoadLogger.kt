/*
 * Image load listener that turns network downloads and failures into timing logs, tagged with
 * project, CDN name and the current screen, and hands them to GrafanaLogger. Loads from cache
 * produce nothing, and neither does a logger that is not activated.
 */
package kz.albevo.imageloadhealthlogger.domain

import kz.albevo.grafanalogger.domain.GrafanaLogger
import kz.albevo.imageloadhealthlogger.domain.model.ImageLoadHealthLogModel
import kz.albevo.sdk.imageload.listeners.ImageLoadStatusListener

class ImageLoadLogger(
    private val grafanaLogger: GrafanaLogger,
    private val projectName: String,
    screenName: String,
    private val isActivated: Boolean
) : ImageLoadStatusListener {

    /**
     * Mutable so setScreenName can retag later events; logs already added keep the old name.
     */
    private var screenName: String = screenName

    override fun setScreenName(name: String) {
        screenName = name
    }

    override fun onImageDownloaded(photoUrl: String, downloadTime: Long, isFromCache: Boolean) {
        if (!isActivated || isFromCache) return

        grafanaLogger.addLog(
            ImageLoadHealthLogModel.SuccessDownloadTime(
                loadTime = downloadTime,
                projectName = projectName,
                cdnName = photoUrl.getCdnName(),
                screenName = screenName,
            )
        )
    }

    override fun onImageDownloadFailed(photoUrl: String, elapsedTime: Long, isFromCache: Boolean) {
        if (!isActivated || isFromCache) return

        grafanaLogger.addLog(
            ImageLoadHealthLogModel.FailedDownloadTime(
                loadTime = elapsedTime,
                projectName = projectName,
                cdnName = photoUrl.getCdnName(),
                screenName = screenName,
            )
        )
    }

    private fun String.getCdnName(): String =
        try {
            // Takes the text between "://" and the next dot, the first host label; with no "://",
            // substringAfter returns the whole string, so "a.b/c" gives "a".
            this.substringAfter(SCHEME_SUFFIX).substringBefore(DOMAIN_SEPARATOR)
        } catch (e: Exception) {
            NO_CDN_NAME
        }
}

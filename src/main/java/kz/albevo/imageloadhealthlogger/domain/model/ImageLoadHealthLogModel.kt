/*
 * Builds Grafana log entries that describe image-load health. Each concrete subclass picks one
 * event name and unit. It forwards its number and its project, CDN and screen labels to the sealed
 * base. The base init block then writes those labels onto the inherited GrafanaLogModel as
 * parameters in a fixed order, followed by the value and the unit. All of this is set during
 * construction.
 */
package kz.albevo.imageloadhealthlogger.domain.model

import kz.albevo.grafanalogger.domain.model.GrafanaLogModel
import kz.albevo.grafanalogger.domain.model.GrafanaLogModelUnit

private const val PLATFORM = "android"
private const val PHOTOS_LOGGER_STORAGE = "photos"
private const val All_VERSIONS = "all_versions"
private const val UNKNOWN_SCREEN_NAME = "unknown_screen"

/**
 * Every subclass shown passes screenName and eventName explicitly, so only metricUnit falls back
 * to its default. That default, Milliseconds, applies to the two download-time subclasses.
 */
sealed class ImageLoadHealthLogModel(
    value: Long,
    val projectName: String,
    val cdnName: String,
    val screenName: String = UNKNOWN_SCREEN_NAME,
    val eventName: ImageLoadHealthEventName = ImageLoadHealthEventName.SuccessDownloadTime,
    metricUnit: GrafanaLogModelUnit = GrafanaLogModelUnit.Milliseconds
) : GrafanaLogModel() {

    class SuccessDownloadTime(loadTime: Long, projectName: String, cdnName: String, screenName: String) :
        ImageLoadHealthLogModel(loadTime, projectName, cdnName, screenName, ImageLoadHealthEventName.SuccessDownloadTime)

    class FailedDownloadTime(loadTime: Long, projectName: String, cdnName: String, screenName: String) :
        ImageLoadHealthLogModel(loadTime, projectName, cdnName, screenName, ImageLoadHealthEventName.FailedDownloadTime)

    /**
     * The count and percent events pass Gauge instead of the default Milliseconds unit.
     */
    class TotalDownloadsCount(downloadedImagesCount: Long, projectName: String, cdnName: String, screenName: String) :
        ImageLoadHealthLogModel(
            downloadedImagesCount,
            projectName,
            cdnName,
            screenName,
            ImageLoadHealthEventName.TotalDownloadsCount,
            GrafanaLogModelUnit.Gauge
        )

    class FailedDownloadsCount(downloadedWithFailImagesCount: Long, projectName: String, cdnName: String, screenName: String) :
        ImageLoadHealthLogModel(
            downloadedWithFailImagesCount,
            projectName,
            cdnName,
            screenName,
            ImageLoadHealthEventName.FailedDownloadsCount,
            GrafanaLogModelUnit.Gauge
        )

    class FailedOfTotalPercent(downloadedWithFailImagesPercent: Long, projectName: String, cdnName: String, screenName: String) :
        ImageLoadHealthLogModel(
            downloadedWithFailImagesPercent,
            projectName,
            cdnName,
            screenName,
            ImageLoadHealthEventName.FailedOfTotalPercent,
            GrafanaLogModelUnit.Gauge
        )

    /**
     * The base-class init runs with the arguments each subclass passed, so the event name and unit
     * recorded are the subclass's own. The three constants sit at fixed positions between the
     * caller's labels.
     */
    init {
        addParameter(projectName)
        addParameter(PLATFORM)
        addParameter(PHOTOS_LOGGER_STORAGE)
        addParameter(cdnName)
        addParameter(screenName)
        addParameter(All_VERSIONS)
        addParameter(eventName.value)
        setValue(value)
        setUnit(metricUnit)
    }
}

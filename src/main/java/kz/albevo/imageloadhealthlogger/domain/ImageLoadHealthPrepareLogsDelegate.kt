/*
 * Batch hook that tallies success and failure download events for each CDN and screen pair, then
 * appends three summary logs for each pair to the same list. prepareLogs first fills the counter
 * map from the ImageLoadHealthLogModel entries, then reads it to add totals, failures and failure
 * percent, and finally clears it so counts never carry into the next batch. The map is the class's
 * only field and shared state, and the method is synchronized so concurrent batches cannot mix
 * tallies.
 */
package kz.albevo.imageloadhealthlogger.domain

import kz.albevo.grafanalogger.domain.PrepareLogsStrategy
import kz.albevo.grafanalogger.domain.model.GrafanaLogModel
import kz.albevo.imageloadhealthlogger.domain.model.ImageLoadHealthCounter
import kz.albevo.imageloadhealthlogger.domain.model.ImageLoadHealthEventName
import kz.albevo.imageloadhealthlogger.domain.model.ImageLoadHealthLogModel

class ImageLoadHealthPrepareLogsDelegate : PrepareLogsStrategy {

    /**
     * Keyed by cdnName:screenName; each entry keeps the project name of the first log seen for
     * that key.
     */
    private val imageLoadHealthCounters: MutableMap<String, ImageLoadHealthCounter> =
        mutableMapOf()

    @Synchronized
    override fun prepareLogs(grafanaLogModels: MutableList<GrafanaLogModel>) {

        // Order matters: summaries are built from the map, which stays empty until counting has
        // run.
        calculateCounters(grafanaLogModels)
        addTotalCountLogsToCurrentLogs(grafanaLogModels)

        // Because of this clear, a pair with no events in a batch gets no summary logs in that
        // batch.
        imageLoadHealthCounters.clear()
    }

    private fun calculateCounters(grafanaLogModels: List<GrafanaLogModel>) {

        val imageLoadHealthLogModels: List<ImageLoadHealthLogModel> =
            grafanaLogModels.filterIsInstance<ImageLoadHealthLogModel>()

        imageLoadHealthLogModels.forEach { imageLoadHealthLogModel ->
            val counter: ImageLoadHealthCounter =
                getImageLoadHealthCounter(imageLoadHealthLogModel)

            // Only the two download-time events are counted, but any other event name has already
            // created a counter for its key above, so that pair still gets summaries with zero
            // counts.
            when (imageLoadHealthLogModel.eventName) {
                ImageLoadHealthEventName.SuccessDownloadTime -> counter.successLoadsCount++
                ImageLoadHealthEventName.FailedDownloadTime -> counter.failedLoadsCount++
                else -> {}
            }
        }
    }

    /**
     * Adds three models per key, so N distinct pairs grow the list by 3N; for example, two screens
     * on one CDN add six.
     */
    private fun addTotalCountLogsToCurrentLogs(currentGrafanaLogs: MutableList<GrafanaLogModel>) {

        imageLoadHealthCounters.values.forEach { counter ->
            val totalImagesLog: GrafanaLogModel =
                ImageLoadHealthLogModel.TotalDownloadsCount(
                    downloadedImagesCount = counter.totalLoadsCount.toLong(),
                    projectName = counter.projectName,
                    cdnName = counter.cdnName,
                    screenName = counter.screenName,
                )
            val failedImagesLog: GrafanaLogModel =
                ImageLoadHealthLogModel.FailedDownloadsCount(
                    downloadedWithFailImagesCount = counter.failedLoadsCount.toLong(),
                    projectName = counter.projectName,
                    cdnName = counter.cdnName,
                    screenName = counter.screenName,
                )
            val failedImagesPercentLog: GrafanaLogModel =
                ImageLoadHealthLogModel.FailedOfTotalPercent(
                    downloadedWithFailImagesPercent = counter.failedLoadsPercent.toLong(),
                    projectName = counter.projectName,
                    cdnName = counter.cdnName,
                    screenName = counter.screenName,
                )
            currentGrafanaLogs.add(totalImagesLog)
            currentGrafanaLogs.add(failedImagesLog)
            currentGrafanaLogs.add(failedImagesPercentLog)
        }
    }

    private fun getImageLoadHealthCounter(imageLoadHealthLogModel: ImageLoadHealthLogModel): ImageLoadHealthCounter {

        val imageLoadHealthCounterKey: String =
            getImageLoadHealthCounterKey(imageLoadHealthLogModel)

        // Get-or-create: the first model with a new key creates and stores its counter.
        return imageLoadHealthCounters[imageLoadHealthCounterKey] ?: run {
            createImageLoadHealthCounter(
                imageLoadHealthCounterKey = imageLoadHealthCounterKey,
                imageLoadHealthLogModel = imageLoadHealthLogModel
            )
        }
    }

    private fun createImageLoadHealthCounter(
        imageLoadHealthCounterKey: String,
        imageLoadHealthLogModel: ImageLoadHealthLogModel
    ): ImageLoadHealthCounter {

        val newCounter = ImageLoadHealthCounter(
            projectName = imageLoadHealthLogModel.projectName,
            cdnName = imageLoadHealthLogModel.cdnName,
            screenName = imageLoadHealthLogModel.screenName,
        )
        imageLoadHealthCounters[imageLoadHealthCounterKey] = newCounter
        return newCounter
    }

    /**
     * Example: CDN "img" and screen "advert-list" give the key "img:advert-list".
     */
    private fun getImageLoadHealthCounterKey(imageLoadHealthLogModel: ImageLoadHealthLogModel): String =
        IMAGE_LOAD_HEALTH_COUNTER_KEY_FMT.format(
            imageLoadHealthLogModel.cdnName,
            imageLoadHealthLogModel.screenName
        )
}

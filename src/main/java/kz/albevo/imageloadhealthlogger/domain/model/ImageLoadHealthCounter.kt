package kz.albevo.imageloadhealthlogger.domain.model

import kotlin.math.roundToInt

/**
 * [totalLoadsCount] is a sum of [successLoadsCount] and [failedLoadsCount]
 *
 * [failedLoadsPercent] is percent of [failedLoadsCount] from [totalLoadsCount]
 * */
data class ImageLoadHealthCounter(
    val projectName: String,
    val cdnName: String,
    val screenName: String,
    var successLoadsCount: Int = 0,
    var failedLoadsCount: Int = 0
) {

    val totalLoadsCount get() = successLoadsCount + failedLoadsCount
    /**
     * With no loads, totalLoadsCount is 0 and the float division gives NaN, which roundToInt()
     * turns into 0. Example: 1 failed of 3 gives 33.
     */
    val failedLoadsPercent: Int get() = ((failedLoadsCount.toFloat() / totalLoadsCount) * 100).roundToInt()
}

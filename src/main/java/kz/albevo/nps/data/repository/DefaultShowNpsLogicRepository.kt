/*
 * Decides whether an NPS survey may be loaded, based on stored times of the last answer and the
 * last requests, and it records those times. When NPS is disabled the result is always false. A
 * null event checks only the common timers. An event in independentEvents checks only its own
 * timers, and any other event needs both the common timers and its own timers to have expired.
 */
package kz.albevo.nps.data.repository

import java.util.concurrent.TimeUnit
import kz.albevo.nps.data.datasource.ShowNpsLogicLocalDataSource
import kz.albevo.nps.domain.model.NpsTimeConfig
import kz.albevo.nps.domain.repository.ShowNpsLogicRepository
import kz.albevo.sdk.util.model.Response

/**
 * Sentinel time that isTimeExpired always treats as expired.
 */
private const val DEFAULT_TIME = -1L

internal class DefaultShowNpsLogicRepository(
    private val localDataSource: ShowNpsLogicLocalDataSource,
    private val npsTimeConfig: NpsTimeConfig,
    private val isNpsEnabled: Boolean,
    private val independentEvents: List<String>,
) : ShowNpsLogicRepository {
    override fun shouldLoadNps(npsEvent: String?): Response<Boolean, Exception> {
        if (!isNpsEnabled) return Response.Success(false)

        val isCommonShouldLoadNps = shouldLoadNpsByEvent(null)

        if (npsEvent == null) {
            return Response.Success(isCommonShouldLoadNps)
        }

        val isShouldLoadNpsByEvent = if (independentEvents.contains(npsEvent)) {
            shouldLoadNpsByEvent(npsEvent)
        } else {
            if (!isCommonShouldLoadNps) {
                isCommonShouldLoadNps
            } else {
                shouldLoadNpsByEvent(npsEvent)
            }
        }

        return Response.Success(isShouldLoadNpsByEvent)
    }

    /**
     * With answeredTimeExpireDays of 30, for example, an answer given 10 days ago blocks loading
     * even when both request windows have passed. The boolean passed to getLastRequestedTime
     * selects which request time is checked: the one for the hours window or the one for the
     * minutes window.
     */
    private fun shouldLoadNpsByEvent(npsEvent: String?): Boolean {
        val isShouldShowAnsweredEvent = localDataSource.getLastAnswerTime(npsEvent).isTimeExpired(
            TimeUnit.DAYS.toMillis(npsTimeConfig.answeredTimeExpireDays)
        )

        val isShouldShowUnansweredEvent =
            localDataSource.getLastRequestedTime(npsEvent, true).isTimeExpired(
                TimeUnit.HOURS.toMillis(npsTimeConfig.unansweredTimeExpireHours)
            )

        val isShouldShowUnshownEvent =
            localDataSource.getLastRequestedTime(npsEvent, false).isTimeExpired(
                TimeUnit.MINUTES.toMillis(npsTimeConfig.unshownTimeExpireMinutes)
            )

        // target NPS will be shown only if all three conditions are true
        return isShouldShowAnsweredEvent && isShouldShowUnansweredEvent && isShouldShowUnshownEvent
    }

    override fun updateLastAnswerTime(npsEvent: String?) {
        localDataSource.setLastAnswerTime(System.currentTimeMillis(), npsEvent)
    }

    override fun updateLastRequestedTime(npsEvent: String?, shouldShow: Boolean) {
        localDataSource.setLastRequestedTime(System.currentTimeMillis(), npsEvent, shouldShow)
    }

    /**
     * Expired only when strictly more than nextLoadTime ms have passed. For example, a time of
     * 1000 with a window of 500 expires only once the current time exceeds 1500.
     */
    private fun Long.isTimeExpired(nextLoadTime: Long): Boolean =
        this == DEFAULT_TIME || this + nextLoadTime < System.currentTimeMillis()
}

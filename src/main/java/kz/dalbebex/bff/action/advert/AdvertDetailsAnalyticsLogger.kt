/*
 * Wraps a BffAnalyticsLogger and adds origin data to an event before forwarding it. It looks up
 * the event's own entry in loggingData by identifier. For the advert-view action on a new
 * building, it writes event_origin; for the call action, it writes advert_source. Both are written
 * into the nested "ddm" map in place, so the forwarded loggingData carries them. The source falls
 * back through the screen recorder's current and previous screens. Events whose entry is missing
 * or is not a map are not forwarded at all.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.analytics.domain.DalbebexAnalyticsScreen

internal class AdvertDetailsAnalyticsLogger(
    private val analyticsLogger: BffAnalyticsLogger,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : AdvertDetailsBffAnalyticsLogger {

    override fun logAction(loggingData: Map<String, Any?>, identifier: BffIdentifier) {
        // Each event's data sits in loggingData under its own identifier.
        val eventData = loggingData[identifier.identifier] ?: return
        if (eventData is Map<*,*>) {
            @Suppress("UNCHECKED_CAST")
            val eventDataMap = eventData as Map<String, Any>

            // This nested map is the same object held inside loggingData, so writes to it reach
            // the forwarded data.
            val analyticCrossPlatformData =
                eventDataMap[ANALYTICS_CROSSPLATFORM_KEY] as? MutableMap<String, Any>
            val cabinetAdvertSource = eventDataMap[CABINET_ADVERT_SOURCE_KEY] as? String

            if (identifier.identifier == VIEW_AD_ACTION_KEY && analyticCrossPlatformData != null)
                handleNewBuildingsEvent(analyticCrossPlatformData, cabinetAdvertSource)

            if (identifier.identifier == PHONE_CALL_ACTION_KEY && analyticCrossPlatformData != null)
                handleAdvertSource(analyticCrossPlatformData)

            // Forwards the whole original loggingData after any edits.
            analyticsLogger.logAction(loggingData, identifier)
        }
    }

    private fun handleNewBuildingsEvent(
        params: MutableMap<String, Any>,
        cabinetAdvertSource: String?
    ) {
        // Only the key's presence counts. An is_new_building entry of false still qualifies.
        if (!isNewBuilding(params)) return

        // A cabinet source takes precedence over any screen-derived source.
        if (cabinetAdvertSource != null) {
            params[EVENT_ORIGIN_KEY] = cabinetAdvertSource
            return
        }

        // If no source is found, the map is left unchanged.
        val source = getSource() ?: return
        params[EVENT_ORIGIN_KEY] = source
    }

    private fun isNewBuilding(params: Map<String, Any?>): Boolean {
        return params.containsKey(IS_NEW_BUILDING_KEY)
    }

    /**
     * Call events get a source whether or not the advert is a new building.
     */
    private fun handleAdvertSource(params: MutableMap<String, Any>) {
        val source = getSource() ?: return
        params[ADVERT_SOURCE_KEY] = source
    }

    /**
     * Sources are tried in this order: the current then the previous Dalbebex screen source, then
     * the current then the previous screen name. Blank names are skipped.
     */
    private fun getSource(): String? {
        var advertSource: String? = null

        analyticsScreenRecorder.currentScreen.let {
            if (it is DalbebexAnalyticsScreen) {
                advertSource = it.source
            }
        }
        // A Dalbebex screen's source is returned even if blank. Only the screen-name fallbacks are
        // checked for blank.
        if (advertSource != null) return advertSource


        analyticsScreenRecorder.previousScreen.let {
            advertSource = if (it is DalbebexAnalyticsScreen) it.source else null
        }

        if (advertSource != null) return advertSource

        advertSource = analyticsScreenRecorder.currentScreenName
        if (!advertSource.isNullOrBlank()) return advertSource

        advertSource = analyticsScreenRecorder.previousScreenName
        if (!advertSource.isNullOrBlank()) return advertSource

        return null
    }
}

package kz.dalbebex.analytics

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.dalbebex.analytics.domain.AdvertSourceProvider
import kz.dalbebex.analytics.domain.DalbebexAnalyticsScreen

class DefaultAdvertSourceProvider(
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : AdvertSourceProvider {
    /**
     * Tries typed screen sources before raw screen names, current before previous; blank names are
     * skipped, and null is returned when nothing matches.
     */
    override fun getSource(): String? {
        // A screen that is not a DalbebexAnalyticsScreen, or has a null source, falls through to the
        // next candidate.
        return (analyticsScreenRecorder.currentScreen as? DalbebexAnalyticsScreen)?.source
            ?: (analyticsScreenRecorder.previousScreen as? DalbebexAnalyticsScreen)?.source
            ?: analyticsScreenRecorder.currentScreenName.takeIf { it.isNotBlank() }
            ?: analyticsScreenRecorder.previousScreenName.takeIf { it.isNotBlank() }
    }
}

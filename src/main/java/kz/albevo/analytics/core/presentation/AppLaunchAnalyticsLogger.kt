package kz.albevo.analytics.core.presentation

import android.os.Bundle
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.sdk.util.Settings

/**
 * If flag launch_from_application set on true then send event for Firebase tracker
 * After send this event - set flag launch_from_application to false
 */
internal class AppLaunchAnalyticsLogger(
    private val editor: Settings.Editor,
    private val analyticsFacade: AnalyticsFacade
) {
    fun handleEvent(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start rather than a recreation after rotation, so the launch
        // event is sent once per flagged launch.
        if (savedInstanceState == null && isEventAlreadySended()) {
            analyticsFacade.sendEvent(APP_LAUNCH_EVENT_NAME)
            // The flag is cleared right after sending so later activities in the same launch do
            // not send it again.
            editor.putBoolean(LAUNCH_FROM_APPLICATION, false)
        }
    }

    private fun isEventAlreadySended() = editor.getBoolean(LAUNCH_FROM_APPLICATION, false)
}

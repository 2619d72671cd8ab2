/*
 * Builds the explicit Intent that opens AnalyticsEventsActivity from the given Context.
 */
package kz.albevo.devoptions.analyticsevents.presentation

import android.content.Context
import android.content.Intent

class AnalyticsEventsRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, AnalyticsEventsActivity::class.java)
    }
}

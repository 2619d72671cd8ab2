/*
 * Forwards analytics attached to a BFF action to AnalyticsFacade as one event.
 */
package kz.dalbebex.bff

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier

private const val ANALYTICS_CROSSPLATFORM_KEY = "ddm"

class AnalyticsLogger(private val analyticsFacade: AnalyticsFacade) : BffAnalyticsLogger {

    override fun logAction(loggingData: Map<String, Any?>, identifier: BffIdentifier) {
        // Example: for {"btn": {"ddm": {...}}} with identifier "btn", the inner map is sent. A
        // missing or null entry sends nothing, and so does a non-map entry or a null inner value.
        val analytics = loggingData[identifier.identifier] ?: return
        if (analytics !is Map<*, *>) return
        (analytics[ANALYTICS_CROSSPLATFORM_KEY] as Map<String, Any?>?)
        ?.let(::sendEventToCrossplatformAnalytics)
    }

    private fun sendEventToCrossplatformAnalytics(parameters: Map<String, Any?>) {
        analyticsFacade.sendEvent(parameters)
    }

}

/*
 * Contract each analytics backend implements to receive a named event with parameters.
 */
package kz.albevo.analytics.core

import kz.albevo.analytics.core.domain.model.EventParameter

interface AnalyticsAdapter {

    fun sendEvent(eventName: String, vararg parameters: EventParameter)
}

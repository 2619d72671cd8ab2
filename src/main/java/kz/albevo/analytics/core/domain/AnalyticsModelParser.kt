/*
 * Declares a suspending contract that turns a list of analytics models into event parameters.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

interface AnalyticsModelParser {
    suspend fun parse(model: List<AnalyticsModel>): List<EventParameter>
}

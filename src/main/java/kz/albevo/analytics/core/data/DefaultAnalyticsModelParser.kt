/*
 * Flattens each model's parameters, in list order, into one mutable list; an empty input gives an
 * empty list.
 */
package kz.albevo.analytics.core.data

import kz.albevo.analytics.core.domain.AnalyticsModelParser
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

internal class DefaultAnalyticsModelParser : AnalyticsModelParser {
    override suspend fun parse(analyticsModels: List<AnalyticsModel>): List<EventParameter> {
        return analyticsModels.flatMapTo(mutableListOf()) { analyticsModel ->
            analyticsModel.getParameters()
        }
    }
}

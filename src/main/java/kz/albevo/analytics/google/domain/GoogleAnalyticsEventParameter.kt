/*
 * Turns an action, a category, label parameters and numbered custom dimensions into one flat
 * parameter list for analytics.
 */
package kz.albevo.analytics.google.domain

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

class GoogleAnalyticsEventParameter(
    private val action: String,
    private val category: String,
    private val label: List<EventParameter>,
    private val customDimension: Map<Int, String>
) : AnalyticsModel {

    /**
     * Order is fixed: action, category, then labels, then dimensions; with an empty label list and
     * map only the first two remain.
     */
    override suspend fun getParameters(): List<EventParameter> {
        return listOf(
            EventParameter(ACTION, action),
            EventParameter(CATEGORY, category),
            *label.toTypedArray(),
            *getCustomDimension().toTypedArray()
        )
    }

    private fun getCustomDimension(): List<EventParameter> {
        return customDimension.map {
            // Each dimension number becomes the parameter name, so 3 to "kz" yields
            // EventParameter("3", "kz").
            EventParameter(it.key.toString(), it.value)
        }

    }
}

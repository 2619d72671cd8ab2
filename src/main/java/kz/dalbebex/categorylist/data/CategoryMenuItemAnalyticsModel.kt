/*
 * Supplies two analytics parameters, "search_section" and "search_category", in that order, from
 * the section and category given at construction.
 */
package kz.dalbebex.categorylist.data

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

class CategoryMenuItemAnalyticsModel(
    private val section: String,
    private val category: String
) : AnalyticsModel {
    override suspend fun getParameters(): List<EventParameter> {
        return listOf(EventParameter("search_section", section), EventParameter("search_category", category))
    }
}

/*
 * Turns FavoriteAnalyticsData into event parameters for the analytics core. Category and source
 * are always included, and each optional field is added only when non-null.
 */
package kz.dalbebex.favorites.analytics

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

class FavoriteAnalyticsModel(
    private val favoriteAnalyticsData: FavoriteAnalyticsData
) : AnalyticsModel {
    /**
     * List order follows the field order. For example, data with only advertId set yields
     * category, source, advert_id.
     */
    override suspend fun getParameters(): List<EventParameter> = mutableListOf<EventParameter>().apply {
        addParameter(CATEGORY_KEY, favoriteAnalyticsData.category)
        addParameter("source", favoriteAnalyticsData.source)
        favoriteAnalyticsData.categoryId?.let { addParameter("category_id", it) }
        favoriteAnalyticsData.advertId?.let { addParameter("advert_id", it) }
        favoriteAnalyticsData.complexName?.let { addParameter(COMPLEX_NAME_KEY, it) }
        favoriteAnalyticsData.complexId?.let { addParameter(COMPLEX_ID, it) }
    }

    private fun MutableList<EventParameter>.addParameter(key: String, value: String) {
        add(EventParameter(key, value))
    }
}

private const val CATEGORY_KEY = "category"
private const val COMPLEX_NAME_KEY = "complex_name"
private const val COMPLEX_ID = "complex_id"

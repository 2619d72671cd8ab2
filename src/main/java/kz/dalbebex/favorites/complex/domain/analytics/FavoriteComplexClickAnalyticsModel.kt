/*
 * Analytics payload for a click on a favorite complex, sending the id as one string parameter
 * under the key complex_id.
 */
package kz.dalbebex.favorites.complex.domain.analytics

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

data class FavoriteComplexClickAnalyticsModel(
    private val complexId: Long
) : AnalyticsModel {
    override suspend fun getParameters(): List<EventParameter> {
        return listOf(EventParameter(KEY_COMPLEX_ID, complexId.toString()))
    }
}

private const val KEY_COMPLEX_ID: String = "complex_id"

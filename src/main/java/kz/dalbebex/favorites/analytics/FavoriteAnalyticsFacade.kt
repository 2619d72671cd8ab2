/*
 * Wraps an AnalyticsFacade to send three favorites events: add or remove clicks, complex clicks
 * and screen views. Each method only builds the event name and parameters and hands them to the
 * facade.
 */
package kz.dalbebex.favorites.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.favorites.complex.domain.analytics.FavoriteComplexClickAnalyticsModel
import kz.dalbebex.favorites.domain.FavoriteCategory

class FavoriteAnalyticsFacade(
    private val analyticsFacade: AnalyticsFacade
) {

    /**
     * The flag picks the event name: true sends favorites_click_to_add, false sends
     * favorites_click_to_remove. Null data sends the event with a null parameter list.
     */
    fun sendFavoriteClickEvent(isFavorite: Boolean, favoriteAnalyticsData: FavoriteAnalyticsData?) {
        val eventName = if (isFavorite) {
            "favorites_click_to_add"
        } else {
            "favorites_click_to_remove"
        }
        analyticsFacade.sendEvent(
            eventName = eventName,
            parameters = favoriteAnalyticsData?.let { listOf(FavoriteAnalyticsModel(it)) }
        )
    }

    fun sendFavoriteComplexClickEvent(favoriteComplexClickAnalyticsModel: FavoriteComplexClickAnalyticsModel) {
        analyticsFacade.sendEvent(
            EVENT_FAVORITES_COMPLEX_CLICK,
            favoriteComplexClickAnalyticsModel
        )
    }

    /**
     * The category is sent as its enum name in lower case. Count may be null, and the error flag
     * is sent as the string "true" or "false".
     */
    fun sendFavoritesViewEvent(category: FavoriteCategory, count: Int?, isError: Boolean) {
        analyticsFacade.sendEvent(
            eventName = EVENT_FAVORITES_VIEW,
            parametersMap = mapOf(
                KEY_CATEGORY to category.name.lowercase(),
                KEY_COUNT to count,
                KEY_ERROR to isError.toString(),
            )
        )
    }

}

private const val EVENT_FAVORITES_COMPLEX_CLICK = "favorites_complex_click"
private const val EVENT_FAVORITES_VIEW = "favorites_view"

private const val KEY_CATEGORY = "category"
private const val KEY_COUNT = "count"
private const val KEY_ERROR = "error"

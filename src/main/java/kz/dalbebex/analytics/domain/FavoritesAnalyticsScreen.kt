/*
 * Singleton favorites screen; recording it starts a new navigation path.
 */
package kz.dalbebex.analytics.domain

object FavoritesAnalyticsScreen : DalbebexAnalyticsScreen(FAVORITES_SCREEN_NAME)

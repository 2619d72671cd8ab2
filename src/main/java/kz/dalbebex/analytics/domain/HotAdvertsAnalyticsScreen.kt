/*
 * Singleton hot adverts screen; recording it starts a new navigation path.
 */
package kz.dalbebex.analytics.domain

object HotAdvertsAnalyticsScreen : DalbebexAnalyticsScreen(HOT_ADVERTS_SCREEN_NAME)

/*
 * Singleton main adverts screen; recording it starts a new navigation path.
 */
package kz.dalbebex.analytics.domain

object MainAdvertsAnalyticsScreen : DalbebexAnalyticsScreen(MAIN_ADVERTS_SCREEN_NAME)

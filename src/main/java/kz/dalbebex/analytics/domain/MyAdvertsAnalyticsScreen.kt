/*
 * Singleton live adverts list; recording it resets the navigation path.
 */
package kz.dalbebex.analytics.domain

object MyAdvertsAnalyticsScreen: DalbebexAnalyticsScreen(MY_ADVERTS_SCREEN_NAME)

/*
 * Singleton rejected adverts list, stacked onto the path without resetting it.
 */
package kz.dalbebex.analytics.domain

object MyRejectedAdvertsAnalyticsScreen : DalbebexAnalyticsScreen(REJECTED_ADVERTS_SCREEN_NAME)

/*
 * Singleton deleted adverts list, stacked onto the path without resetting it.
 */
package kz.dalbebex.analytics.domain

object MyDeletedAdvertsAnalyticsScreen : DalbebexAnalyticsScreen(DELETED_ADVERTS_SCREEN_NAME)

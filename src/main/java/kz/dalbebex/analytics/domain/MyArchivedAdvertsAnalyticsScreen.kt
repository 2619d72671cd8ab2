/*
 * Singleton archived adverts list, stacked onto the path without resetting it.
 */
package kz.dalbebex.analytics.domain

object MyArchivedAdvertsAnalyticsScreen: DalbebexAnalyticsScreen(ARCHIVED_ADVERTS_SCREEN_NAME)

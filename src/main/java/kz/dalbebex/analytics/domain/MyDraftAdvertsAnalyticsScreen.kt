/*
 * Singleton draft adverts list, stacked onto the path without resetting it.
 */
package kz.dalbebex.analytics.domain

object MyDraftAdvertsAnalyticsScreen : DalbebexAnalyticsScreen(DRAFT_ADVERTS_SCREEN_NAME)

/*
 * Placeholder screen returned for empty positions; the recorder never stores it.
 */
package kz.dalbebex.analytics.domain

object EmptyAnalyticsScreen : DalbebexAnalyticsScreen(EMPTY_SCREEN)

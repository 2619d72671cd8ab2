/*
 * Singleton limit pay screen; recording it starts a new navigation path.
 */
package kz.dalbebex.analytics.domain

object LimitPayAnalyticsScreen : DalbebexAnalyticsScreen(LIMIT_PAY_SCREEN_NAME)

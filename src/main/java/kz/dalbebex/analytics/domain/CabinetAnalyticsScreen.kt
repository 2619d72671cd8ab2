/*
 * Singleton cabinet screen; recording it clears the whole navigation path.
 */
package kz.dalbebex.analytics.domain

object CabinetAnalyticsScreen: DalbebexAnalyticsScreen(CABINET_SCREEN_NAME)

/*
 * Singleton analytics screen that passes "tooltip" as its name argument to
 * DalbebexAnalyticsScreen.
 */
package kz.dalbebex.analytics.domain

object SalesAnalyticsScreen : DalbebexAnalyticsScreen("tooltip")

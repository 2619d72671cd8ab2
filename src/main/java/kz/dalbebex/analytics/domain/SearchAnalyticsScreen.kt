/*
 * Search analytics screen; each instance carries its own optional source, which defaults to null.
 */
package kz.dalbebex.analytics.domain

class SearchAnalyticsScreen(source: String? = null) : DalbebexAnalyticsScreen("search", source = source)

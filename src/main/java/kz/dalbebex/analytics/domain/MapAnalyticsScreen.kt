/*
 * Map screen, optionally carrying an event source; recording it starts a new path.
 */
package kz.dalbebex.analytics.domain

class MapAnalyticsScreen(eventSource: String? = null) : DalbebexAnalyticsScreen(MAP_SCREEN_NAME, source = eventSource)

/*
 * Holds the list of analytics events that a screen shows, each formatted for display.
 */
package kz.albevo.devoptions.analyticsevents.presentation.model

data class AnalyticsEventsUiState(
    val events: List<EventViewData>
)

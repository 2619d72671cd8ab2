/*
 * Carries one analytics event as display-ready strings: its name, its parameters and a formatted
 * date.
 */
package kz.albevo.devoptions.analyticsevents.presentation.model

data class EventViewData(
    val eventName: String,
    val parameters: String,
    val readableDate: String
)

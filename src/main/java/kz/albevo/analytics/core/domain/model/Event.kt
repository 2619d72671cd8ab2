/*
 * Holds an event name, its parameters and a send timestamp.
 */
package kz.albevo.analytics.core.domain.model

data class Event(
    val eventName: String,
    val parameters: List<EventParameter>,
    val sendTimeStamp: Long,
)

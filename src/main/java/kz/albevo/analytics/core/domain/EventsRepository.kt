/*
 * Declares storage for analytics events: add one, read all, or clear them.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.Event

interface EventsRepository {
    fun addEvent(entity: Event)
    fun getEvents(): List<Event>
    fun clearEvents()
}

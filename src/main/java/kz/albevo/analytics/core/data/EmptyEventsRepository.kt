/*
 * Repository that keeps nothing: added events are dropped, clearing does nothing, and reads always
 * return an empty list.
 */
package kz.albevo.analytics.core.data

import kz.albevo.analytics.core.domain.EventsRepository
import kz.albevo.analytics.core.domain.model.Event

internal class EmptyEventsRepository : EventsRepository {

    override fun getEvents() = emptyList<Event>()

    override fun addEvent(event: Event) = Unit

    override fun clearEvents() = Unit
}

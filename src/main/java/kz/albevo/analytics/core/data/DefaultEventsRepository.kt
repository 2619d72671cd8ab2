/*
 * Delegates event storage to an EventsDataSource, so repositories sharing one source see the same
 * events.
 */
package kz.albevo.analytics.core.data

import kz.albevo.analytics.core.domain.EventsRepository
import kz.albevo.analytics.core.domain.model.Event

internal class DefaultEventsRepository(
    private val eventsDataSource: EventsDataSource,
) : EventsRepository {

    override fun addEvent(event: Event) {
        eventsDataSource.addEvent(event)
    }

    /**
     * Returns the source's live list, not a snapshot.
     */
    override fun getEvents() = eventsDataSource.events

    override fun clearEvents() {
        eventsDataSource.clearEvents()
    }
}

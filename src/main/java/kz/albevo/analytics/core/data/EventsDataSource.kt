/*
 * Holds events in a synchronized list so single adds, clears and reads can come from different
 * threads.
 */
package kz.albevo.analytics.core.data

import java.util.Collections
import kz.albevo.analytics.core.domain.model.Event

internal class EventsDataSource {

    val events: MutableList<Event> = Collections.synchronizedList(mutableListOf())

    fun addEvent(event: Event) {
        events.add(event)
    }

    fun clearEvents() {
        events.clear()
    }
}

package kz.albevo.message.conversation.presentation

import kotlinx.coroutines.flow.FlowCollector

// Passes on only non-empty online status lists.
internal class NonEmptyOnlineStatusCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The unchecked cast throws ClassCastException if T is not a List; empty lists are
        // dropped, not forwarded.
        if ((value as List<*>).isNotEmpty()) collector.emit(value)
    }
}

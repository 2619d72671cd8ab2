package kz.albevo.payments.utils

import androidx.lifecycle.Observer

/**
 * Observes [Event]s and passes on only content that has not been handled yet.
 */
class EventObserver<T>(private val observer: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let(observer)
    }
}

/*
 * Observable that keeps the last posted value and notifies subscribers held through weak
 * references, so a subscriber with no other strong reference can be collected and then silently
 * stops receiving values.
 */
package kz.albevo.payments.utils

import java.lang.ref.WeakReference

internal class DefaultObservable<T> : Observable<T> {

    private var currentData: T? = null
    private val subscribers: MutableList<WeakReference<Observer<in T>>> = mutableListOf()

    override fun post(data: T) {
        currentData = data
        // Iterates over a copy so that a subscriber may unsubscribe from inside notify.
        subscribers.toList().forEach { it.get()?.notify(data) }
    }

    override fun read(): T {
        @Suppress("UNCHECKED_CAST")
        return currentData as T
    }

    override fun subscribe(subscriber: Observer<in T>) {
        subscribers.add(WeakReference(subscriber))
    }

    override fun unsubscribe(subscriber: Observer<in T>) {
        // Also drops references whose observers were already collected
        subscribers.removeAll { it.get()?.takeIf { item -> item !== subscriber } == null }
    }
}

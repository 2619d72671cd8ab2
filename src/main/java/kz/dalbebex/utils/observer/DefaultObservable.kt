/*
 * Delivers posted values to subscribers held only through weak references, so an observer that
 * nothing else references is skipped once it is collected.
 */
package kz.dalbebex.utils.observer

import java.lang.ref.WeakReference

class DefaultObservable<T> : Observable<T> {

    private val subscribers: MutableList<WeakReference<Observer<T>>> = mutableListOf()

    override fun post(data: T) {
        // Walks a copy, so a notify callback may subscribe or unsubscribe without changing the
        // list being iterated.
        subscribers.toList().forEach {
            val subscriber = it.get() ?: return@forEach
            subscriber.notify(data)
        }
    }

    override fun subscribe(subscriber: Observer<T>) {
        // Duplicates are kept, so subscribing twice gives two notifications per post.
        subscribers.add(WeakReference(subscriber))
    }

    override fun unsubscribe(subscriber: Observer<T>) {
        // Also drops references whose observers have already been collected
        subscribers.removeAll { weak ->
            val subscriberFromBroadcast = weak.get()
            subscriberFromBroadcast == null || subscriberFromBroadcast === subscriber
        }
    }

    override fun getObservers(): List<Observer<T>> {
        return subscribers.mapNotNull { weak -> weak.get() }
    }
}

/*
 * Holds the last posted value and pushes each new one to subscribers held by weak reference, so
 * observers nobody else keeps alive are skipped and later dropped.
 */
package kz.albevo.sdk.util.observer

import java.lang.ref.WeakReference

open class DefaultObservable<T> : Observable<T> {

    private var currentData: T? = null

    private val subscribers = mutableListOf<WeakReference<Observer<in T>>>()

    override fun post(data: T) {
        currentData = data
        // Iterating a copy lets an observer subscribe or unsubscribe during notify.
        subscribers.toList().forEach { subscriber ->
            subscriber.get()?.notify(data)
        }
    }

    override fun read(): T? {
        return currentData
    }

    override fun subscribe(subscriber: Observer<in T>) {
        subscribers += WeakReference(subscriber)
    }

    override fun unsubscribe(subscriber: Observer<in T>) {
        // Also drops references whose observers were already collected
        subscribers.removeAll { it.get().let { observer -> observer == null || observer === subscriber } }
    }

}

/*
 * Contract for posting values to subscribers and for managing who is registered.
 */
package kz.dalbebex.utils.observer

interface Observable<T> {

    fun post(data: T)
    fun subscribe(subscriber: Observer<T>)
    fun unsubscribe(subscriber: Observer<T>)
    fun getObservers(): List<Observer<T>>
}

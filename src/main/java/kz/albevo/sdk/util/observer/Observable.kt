/*
 * Contract for a value holder that posts updates to subscribed observers.
 */
package kz.albevo.sdk.util.observer

interface Observable<T> {

    fun post(data: T)

    fun read(): T?

    fun subscribe(subscriber: Observer<in T>)

    fun unsubscribe(subscriber: Observer<in T>)

}

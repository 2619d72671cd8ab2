/*
 * Holder of a current value that pushes each posted value to its subscribers.
 */
package kz.albevo.payments.utils

interface Observable<T> {
    fun post(data: T)
    fun read(): T
    fun subscribe(subscriber: Observer<in T>)
    fun unsubscribe(subscriber: Observer<in T>)
}

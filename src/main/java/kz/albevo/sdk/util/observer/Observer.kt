/*
 * Receiver of each value an observable posts to its subscribers.
 */
package kz.albevo.sdk.util.observer

interface Observer<T> {
    fun notify(data: T)
}

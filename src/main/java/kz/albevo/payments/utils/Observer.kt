/*
 * Receives each value posted to an Observable it is subscribed to.
 */
package kz.albevo.payments.utils

interface Observer<T> {
    fun notify(data: T)
}

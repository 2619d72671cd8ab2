/*
 * Callback that receives each value posted by an Observable it subscribed to.
 */
package kz.dalbebex.utils.observer

fun interface Observer<T> {
    fun notify(data: T)
}

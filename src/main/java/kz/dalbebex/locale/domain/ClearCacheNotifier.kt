/*
 * Declares how a cache-cleared event is broadcast to registered observers, and the callback those
 * observers implement.
 */
package kz.dalbebex.locale.domain

interface ClearCacheNotifier {
    fun addObserver(observer: ClearCacheObserver)
    fun removeObserver(observer: ClearCacheObserver)
    fun notifyClearCache()

    interface ClearCacheListener {
        fun onCacheCleared()
    }
}

/*
 * Bridges java.util.Observer to the cache-cleared callback, so implementers only need to write
 * onCacheCleared.
 */
package kz.dalbebex.locale.domain

import java.util.Observable
import java.util.Observer

interface ClearCacheObserver : Observer, ClearCacheNotifier.ClearCacheListener {

    /**
     * The observable and argument are ignored, because any update means the cache was cleared.
     */
    override fun update(observable: Observable?, arg: Any?) = onCacheCleared()

    override fun onCacheCleared()
}

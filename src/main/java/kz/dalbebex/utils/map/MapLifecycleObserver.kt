/*
 * Forwards the host's lifecycle events from start to destroy to the matching MapLifecycle calls,
 * so the map follows its owner once this observer is added to a Lifecycle. ON_CREATE has no
 * handler and is not forwarded.
 */
package kz.dalbebex.utils.map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kz.dalbebex.map.presentation.MapLifecycle

class MapLifecycleObserver(private val mapLifecycle: MapLifecycle) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartMap() {
        mapLifecycle.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeMap() {
        mapLifecycle.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseMap() {
        mapLifecycle.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopMap() {
        mapLifecycle.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyMap() {
        mapLifecycle.onDestroy()
    }
}

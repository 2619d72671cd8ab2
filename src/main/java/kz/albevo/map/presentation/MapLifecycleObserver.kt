/*
 * Bridges an Android Lifecycle to a MapLifecycle: once added as an observer, each start, resume,
 * pause, stop and destroy event is forwarded to the matching map call.
 */
package kz.albevo.map.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class MapLifecycleObserver(private val mapLifecycle: MapLifecycle) : LifecycleObserver {

    /**
     * The lifecycle runtime finds these callbacks by annotation, not by method name.
     */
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

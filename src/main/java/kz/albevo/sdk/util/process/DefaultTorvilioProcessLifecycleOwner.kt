/*
 * Bridges the app-wide process lifecycle to optional callbacks: after subscribe, each ON_START
 * fires the foreground callback, preceded on the first start by the first-launch callback, and
 * each ON_STOP fires the background callback.
 */
package kz.albevo.sdk.util.process

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class DefaultTorvilioProcessLifecycleOwner : TorvilioProcessLifecycleOwner, LifecycleObserver {

    private var applicationGoToBackgroundCallback: ApplicationGoToBackgroundCallback? = null
    private var applicationGoToForegroundCallback: ApplicationGoToForegroundCallback? = null
    private var firstActivityLaunchCallback: FirstActivityLaunchCallback? = null

    /**
     * Stays false after the first ON_START, even across unsubscribe and subscribe, so a
     * first-launch callback set later never runs.
     */
    private var isFirstRun = true

    override fun setFirstActivityLaunchCallback(callback: FirstActivityLaunchCallback?) {
        this.firstActivityLaunchCallback = callback
    }

    override fun setApplicationGoToBackgroundCallback(callback: ApplicationGoToBackgroundCallback?) {
        this.applicationGoToBackgroundCallback = callback
    }

    override fun setApplicationGoToForegroundCallback(callback: ApplicationGoToForegroundCallback?) {
        this.applicationGoToForegroundCallback = callback
    }

    override fun subscribe() {
        // addObserver replays events up to the current state, so subscribing while the app is
        // visible calls onStart at once; set callbacks first.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun unsubscribe() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        if (this.isFirstRun) {
            this.firstActivityLaunchCallback?.onActivityFirstLaunched()
        }
        this.isFirstRun = false
        this.applicationGoToForegroundCallback?.onAppForegrounded()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        this.applicationGoToBackgroundCallback?.onAppBackgrounded()
    }

}

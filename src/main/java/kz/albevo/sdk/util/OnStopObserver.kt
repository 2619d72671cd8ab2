/*
 * Lifecycle observer forwarding the stop event to doOnStop without the owner.
 */
package kz.albevo.sdk.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface OnStopObserver : DefaultLifecycleObserver {

    override fun onStop(owner: LifecycleOwner) {
        doOnStop()
    }

    fun doOnStop()
}

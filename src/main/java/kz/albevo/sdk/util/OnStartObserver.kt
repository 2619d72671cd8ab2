/*
 * Lifecycle observer forwarding the start event to doOnStart without the owner.
 */
package kz.albevo.sdk.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface OnStartObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        doOnStart()
    }

    fun doOnStart()
}

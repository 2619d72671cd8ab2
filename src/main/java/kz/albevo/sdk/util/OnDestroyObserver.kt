/*
 * Lifecycle observer that forwards only the destroy event to doOnDestroy, dropping the owner
 * argument.
 */
package kz.albevo.sdk.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

interface OnDestroyObserver : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        doOnDestroy()
    }

    fun doOnDestroy()
}

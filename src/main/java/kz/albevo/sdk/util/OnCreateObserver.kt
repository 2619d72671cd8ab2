package kz.albevo.sdk.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Interface for DefaultLifecycleObserver which is called on LifecycleObserver's onCreate event.
 */
interface OnCreateObserver: DefaultLifecycleObserver {

    /**
     * Lets implementers react to creation without the owner parameter.
     */
    override fun onCreate(owner: LifecycleOwner) {
        doOnCreate()
    }

    /**
     * Called when the observed lifecycle owner is created.
     */
    fun doOnCreate()

}

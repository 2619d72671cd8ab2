/*
 * Lets a billing client observe a lifecycle: the create and destroy callbacks fire on those
 * events, while onApplicationStart must be called directly.
 */
package kz.albevo.payments.presentation.billing

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

interface BillingClientLifecycle : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreate()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy()

    fun onApplicationStart()
}

package kz.albevo.sdk.mvp.presenter

import androidx.lifecycle.Lifecycle

/**
 * Interface for Presenter to be attached to Activity/Fragment Lifecycle.
 *
 * Use this interface for methods that needs to be called inside of Activity/Fragment Lifecycle.
 */
interface LifecyclePresenter {
    /**
     * Called with the host's lifecycle so the presenter can register its own observers.
     */
    fun attachLifecycle(lifecycle: Lifecycle)
}

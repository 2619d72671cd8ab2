/*
 * Contract for components that subscribe themselves to a supplied Android lifecycle.
 */
package kz.albevo.bff.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

interface BffComponentLifecycleObserver : LifecycleObserver {
    fun observeLifecycle(lifecycle: Lifecycle)
}

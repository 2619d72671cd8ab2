/*
 * Contract for a map engine: setup through init, a readiness check, and its lifecycle.
 */
package kz.albevo.map.presentation

import android.content.Context

interface MapFramework {
    fun getMapLifecycle(): MapLifecycle

    fun isInitialized(): Boolean

    fun init(context: Context)
}

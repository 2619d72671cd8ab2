/*
 * Map framework that always reports itself uninitialized, returns EmptyMapLifecycle and does
 * nothing on init.
 */
package kz.albevo.map.presentation

import android.content.Context

object EmptyMapFramework : MapFramework {
    override fun getMapLifecycle(): MapLifecycle = EmptyMapLifecycle
    override fun isInitialized(): Boolean = false

    override fun init(context: Context) {
        //do nothing
    }
}

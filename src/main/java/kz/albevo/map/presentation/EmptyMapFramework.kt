package kz.albevo.map.presentation

import android.content.Context

object EmptyMapFramework : MapFramework {
    override val mapLifecycle: MapLifecycle
        get() = EmptyMapLifecycle
    override val isInitialized: Boolean
        get() = false

    override fun init(context: Context) {
        //do nothing
    }
}

package kz.dalbebex.map.presentation

import android.content.Context
import com.yandex.mapkit.MapKitFactory

/**
 * Initializes MapKit when built (a missing native library throws UnsatisfiedLinkError here) and
 * starts and stops it with the host.
 */
class MapKitFactoryLifecycle(context: Context) : MapLifecycle {

    init {
        MapKitFactory.initialize(context)
    }

    override fun onStart() {
        MapKitFactory.getInstance().onStart()
    }

    override fun onResume() {
        // no implementation required
    }

    override fun onPause() {
        // no implementation required
    }

    override fun onStop() {
        MapKitFactory.getInstance().onStop()
    }

    override fun onDestroy() {
        // no implementation required
    }
}

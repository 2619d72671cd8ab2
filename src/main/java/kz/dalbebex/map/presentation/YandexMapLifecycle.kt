package kz.dalbebex.map.presentation

import com.yandex.mapkit.mapview.MapView

/**
 * Starts and stops one map view with its host.
 */
class YandexMapLifecycle(private val mapView: MapView) : MapLifecycle {

    override fun onStart() {
        mapView.onStart()
    }

    override fun onResume() {
        // no implementation required
    }

    override fun onPause() {
        // no implementation required
    }

    override fun onStop() {
        mapView.onStop()
    }

    override fun onDestroy() {
        // no implementation required
    }
}

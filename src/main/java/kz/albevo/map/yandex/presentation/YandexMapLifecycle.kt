/*
 * Ties a MapView to the host lifecycle. onStart starts the view and registers the camera listener,
 * and onStop removes the listener before stopping the view. Camera events therefore arrive only
 * between start and stop; the other callbacks do nothing.
 */
package kz.albevo.map.yandex.presentation

import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.mapview.MapView
import kz.albevo.map.presentation.MapLifecycle

public class YandexMapLifecycle(
    private val mapView: MapView,
    private val cameraListener: CameraListener
) : MapLifecycle {

    override fun onCreate() {
        // no implementation required
    }

    override fun onStart() {
        mapView.onStart()
        mapView.map.addCameraListener(cameraListener)
    }

    override fun onResume() {
        // no implementation required
    }

    override fun onPause() {
        // no implementation required
    }

    override fun onStop() {
        mapView.map.removeCameraListener(cameraListener)
        mapView.onStop()
    }

    override fun onDestroy() {
        //no implementation required
    }
}

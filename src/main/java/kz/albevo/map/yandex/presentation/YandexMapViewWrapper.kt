/*
 * Wraps an interactive MapView behind MapViewWrapper. Camera moves, pins and placemarks go to the
 * map and its objects collection, while map taps, pin taps and camera moves come back through
 * listeners. Pins are stored under an increasing integer id returned from addPin, so movePin and
 * changePinView can find them later. The wrapper registers itself as the map's input listener on
 * construction and fans taps out to weakly held MapInputListeners. Camera changes reach the move
 * listener only through the lifecycle's camera listener, so only between its onStart and onStop.
 */
package kz.albevo.map.yandex.presentation

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import com.yandex.runtime.ui_view.ViewProvider
import java.lang.ref.WeakReference
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.CameraPositionWithAnimationParams
import kz.albevo.map.domain.model.Pin
import kz.albevo.map.presentation.MapInputListener
import kz.albevo.map.presentation.MapLifecycle
import kz.albevo.map.presentation.MapViewMoveListener
import kz.albevo.map.presentation.MapViewWrapper
import kz.albevo.map.presentation.OnMapObjectTapListener

/**
 * Every camera move made here resets azimuth and tilt to these values.
 */
private const val CAMERA_POSITION_AZIMUTH = 0f
private const val CAMERA_POSITION_TILT = 0f

public class YandexMapViewWrapper(
    activityContext: Context
) : MapViewWrapper, InputListener {

    /**
     * Maps pin id to placemark. This class never reuses ids and never removes entries.
     */
    private val pins: MutableMap<Int, PlacemarkMapObject> = mutableMapOf()
    private val mapView: MapView = MapView(activityContext)
    /**
     * The next id to hand out. It starts at 0, so the first pin gets id 0.
     */
    private var lastPinKey: Int = 0
    private var mapViewMoveListener: MapViewMoveListener? = null
    private lateinit var onMapObjectTapListener: OnMapObjectTapListener
    /**
     * Held weakly so registering here does not keep a listener alive. Cleared references are
     * skipped when dispatching and pruned on removal.
     */
    private val inputListeners: MutableList<WeakReference<MapInputListener>> = mutableListOf()

    /**
     * Forwards the tapped object's userData, as set in addPin, and returns true to mark the tap as
     * handled.
     */
    private val mapObjectTapListener: MapObjectTapListener =
        MapObjectTapListener { mapObject: MapObject, _: Point ->
            onMapObjectTapListener.onMapObjectTaped(mapObject.userData)
            return@MapObjectTapListener true
        }

    private val lifecycle: MapLifecycle = YandexMapLifecycle(mapView, DefaultCameraListener())

    init {
        // Registers this wrapper so that onMapTap and onMapLongTap receive the map's input events.
        mapView.map.addInputListener(this)
    }

    override fun showGeoPoint(geoPoint: GeoPoint, params: Any?) {
        // Only CameraPositionWithAnimationParams gives a smooth move lasting its duration; any
        // other params move the camera at once.
        if (params is CameraPositionWithAnimationParams) {
            mapView.map.move(
                createCameraPosition(geoPoint, mapView),
                Animation(Animation.Type.SMOOTH, params.animationDuration),
                null
            )
        } else {
            mapView.map.move(
                createCameraPosition(geoPoint, mapView)
            )
        }
    }

    /**
     * Zoom is truncated to an int, so 12.7 becomes 12.
     */
    override fun getCurrentGeoPoint(): GeoPoint {
        val cameraPosition = mapView.map.cameraPosition
        return GeoPoint(
            cameraPosition.target.latitude,
            cameraPosition.target.longitude,
            cameraPosition.zoom.toInt()
        )
    }

    override fun addTapListener(onMapObjectTapListener: OnMapObjectTapListener) {
        this.onMapObjectTapListener = onMapObjectTapListener
        mapView.map.mapObjects.addTapListener(mapObjectTapListener)
    }

    /**
     * The userData attached here is what the tap listener receives later. The returned id is the
     * key that movePin and changePinView use.
     */
    override fun addPin(pin: Pin, userData: Any?): Int {
        val point = Point(pin.geoPoint.latitude, pin.geoPoint.longitude)
        val context = mapView.context
        val pinProvider = getPinProvider(context, pin)

        val placeMark: PlacemarkMapObject =
            mapView.map.mapObjects.addPlacemark(
                point,
                pinProvider
            )
        placeMark.userData = userData
        return saveMapObject(placeMark)
    }

    override fun movePin(pinId: Int, geoPoint: GeoPoint) {
        // Unknown ids are ignored.
        val pin = this.pins[pinId] ?: return
        pin.geometry = Point(geoPoint.latitude, geoPoint.longitude)
    }

    override fun changePinView(pinId: Int, pin: Pin) {
        val placeMark = this.pins[pinId] ?: return
        val context = mapView.context
        placeMark.setView(getPinProvider(context, pin))
    }

    override fun setMapViewMoveListener(mapViewMoveListener: MapViewMoveListener) {
        this.mapViewMoveListener = mapViewMoveListener
    }

    /**
     * Bitmap placemarks are not saved in pins, so they get no id and cannot be moved or changed.
     */
    override fun addImagePlaceMark(geoPoint: GeoPoint, bitmap: Bitmap) {
        mapView.map.mapObjects.addPlacemark(
            Point(geoPoint.latitude, geoPoint.longitude),
            ImageProvider.fromBitmap(bitmap)
        )
    }

    override fun addInputListener(inputListener: MapInputListener) {
        inputListeners.add(WeakReference<MapInputListener>(inputListener))
    }

    override fun removeInputListener(inputListener: MapInputListener) {
        // Removes entries that equal the given listener, along with any references that were
        // already cleared.
        inputListeners.removeAll { weakInputListener ->
            val listener = weakInputListener.get() ?: return@removeAll true
            return@removeAll listener == inputListener
        }
    }

    /**
     * Each live listener gets the tap point together with the current zoom truncated to an int.
     */
    override fun onMapTap(map: Map, point: Point) {
        for (weakLinstner in inputListeners) {
            val listener = weakLinstner.get() ?: continue
            listener.onMapTap(
                GeoPoint(
                    point.latitude,
                    point.longitude,
                    map.cameraPosition.zoom.toInt()
                )
            )
        }
    }

    override fun onMapLongTap(map: Map, point: Point) {
        for (weakLinstner in inputListeners) {
            val listener = weakLinstner.get() ?: continue
            listener.onMapLongTap(
                GeoPoint(
                    point.latitude,
                    point.longitude,
                    map.cameraPosition.zoom.toInt()
                )
            )
        }
    }

    /**
     * Synchronized so concurrent calls cannot hand out the same id. For example, with lastPinKey
     * at 3 the pin is stored as 3 and the counter becomes 4.
     */
    @Synchronized
    private fun saveMapObject(mapObject: PlacemarkMapObject): Int {
        val pinId = lastPinKey
        pins[pinId] = mapObject
        ++lastPinKey
        return pinId
    }

    /**
     * Builds a fresh image view sized to the pin's pixel width and height and showing its
     * drawable, then wraps it as the placemark's view provider.
     */
    private fun getPinProvider(context: Context, pin: Pin): ViewProvider {
        val pinView = AppCompatImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(pin.widthPx, pin.heightPx)
            setImageResource(pin.drawableResId)
        }
        return ViewProvider(pinView)
    }

    private fun createCameraPosition(
        currentPosition: GeoPoint,
        mapView: MapView
    ): CameraPosition {
        // A point without a zoom keeps the map's current zoom.
        return CameraPosition(
            Point(currentPosition.latitude, currentPosition.longitude),
            currentPosition.zoom?.toFloat() ?: mapView.map.cameraPosition.zoom,
            CAMERA_POSITION_AZIMUTH,
            CAMERA_POSITION_TILT
        )
    }

    override fun getView(): View = mapView

    override fun getMapLifecycle(): MapLifecycle = lifecycle

    private inner class DefaultCameraListener : CameraListener {
        override fun onCameraPositionChanged(
            map: Map,
            cameraPosition: CameraPosition,
            cameraUpdateReason: CameraUpdateReason,
            isMoveFinished: Boolean
        ) {
            // Skips intermediate positions, so the listener is notified only once a move finishes.
            if (!isMoveFinished) {
                return
            }
            mapViewMoveListener?.onMapMove(
                GeoPoint(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude,
                    cameraPosition.zoom.toInt()
                )
            )
        }
    }
}

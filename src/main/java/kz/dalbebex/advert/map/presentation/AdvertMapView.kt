/*
 * Subclass of BaseMapView that creates three named map-object layers and a clusterized placemark
 * collection inside the infrastructure layer. Callers reach them through getters that throw until
 * initMapLayers has run. Camera gestures are set when the view is attached. When it is detached,
 * the three layers are cleared and set to null, so initMapLayers must run again after a reattach.
 * Tap listeners are routed to the infrastructure or crime layer, and while that layer is null the
 * call does nothing.
 */
package kz.dalbebex.advert.map.presentation

import android.content.Context
import android.util.AttributeSet

import com.yandex.mapkit.map.ClusterListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener

import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.BaseMapView

/**
 * Each layer is added to the map under its own id by initMapLayers.
 */
private const val ADVERT_LOCATION_LAYER_ID = "advert_location_layer_id"
private const val INFRASTRUCTURE_LAYER_ID = "infrastructure_layer_id"
private const val CRIME_LAYER_ID = "crime_layer_id"

class AdvertMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseMapView(context, attrs, defStyleAttr) {

    private var infrastructureLayer: MapObjectCollection? = null
    private var advertLocationLayer: MapObjectCollection? = null
    private var crimeLayer : MapObjectCollection? = null
    /**
     * Created inside infrastructureLayer, so it stays null if that layer is null.
     */
    private var clusterizedPlacemarkCollection: ClusterizedPlacemarkCollection? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs after super, so map is read only once the base view has finished its own attach
        // work; 3D models and tilt are off, rotation is on.
        map.isModelsEnabled = false
        map.isTiltGesturesEnabled = false
        map.isRotateGesturesEnabled = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Each layer is cleared before its reference is dropped, and the getters throw again until
        // the next initMapLayers.
        infrastructureLayer?.clear()
        this.infrastructureLayer = null

        advertLocationLayer?.clear()
        this.advertLocationLayer = null

        crimeLayer?.clear()
        this.crimeLayer = null
    }

    /**
     * Must run before any getter or tap-listener call.
     */
    fun initMapLayers(clusterAddedListener: ClusterListener) {
        infrastructureLayer = map.addMapObjectLayer(INFRASTRUCTURE_LAYER_ID)
        advertLocationLayer = map.addMapObjectLayer(ADVERT_LOCATION_LAYER_ID)
        crimeLayer = map.addMapObjectLayer(CRIME_LAYER_ID)
        // Runs after infrastructureLayer is assigned, so the safe call sees the new layer; the
        // listener is passed to MapKit for clusters in this collection.
        clusterizedPlacemarkCollection =
            infrastructureLayer?.addClusterizedPlacemarkCollection(clusterAddedListener)
    }

    fun getAdvertLocationLayer(): MapObjectCollection {
        // Throws IllegalArgumentException if initMapLayers has not run, or if the view was
        // detached since then.
        return advertLocationLayer ?: throw IllegalArgumentException("You should initialize advert location layer")
    }

    fun getCrimeLayer(): MapObjectCollection {
        return crimeLayer ?: throw IllegalArgumentException("You should initialize crime layer")
    }

    fun getClusterizedLayer(): ClusterizedPlacemarkCollection {
        return clusterizedPlacemarkCollection ?: throw IllegalArgumentException("You should initialize cluster layer")
    }

    /**
     * Copies the camera target and zoom, e.g. a camera at 43.25, 76.95 with zoom 14 gives
     * GeoPoint(43.25, 76.95, 14.0).
     */
    fun getCurrentGeoPoint(): GeoPoint {
        val point = map.cameraPosition
        return GeoPoint(
            point.target.latitude,
            point.target.longitude,
            point.zoom
        )
    }

    fun addInfrastructureLayerTapListener(mapObjectTapListener: MapObjectTapListener) {
        // Does nothing while the layer is null, so a listener added before initMapLayers is never
        // registered.
        infrastructureLayer?.addTapListener(mapObjectTapListener)
    }

    fun removeInfrastructureLayerTapListener(mapObjectTapListener: MapObjectTapListener) {
        infrastructureLayer?.removeTapListener(mapObjectTapListener)
    }
    fun addCrimeLayerTapListener(mapObjectTapListener: MapObjectTapListener){
        crimeLayer?.addTapListener(mapObjectTapListener)
    }
    fun removeCrimeLayerTapListener(mapObjectTapListener: MapObjectTapListener){
        crimeLayer?.removeTapListener(mapObjectTapListener)
    }
}

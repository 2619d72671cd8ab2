/*
 * Map view that manages an optional user-location layer, clusters and crime object layers, and a
 * drawn polygon on top of MapKit's map. Each layer must be created with its init method before its
 * getter is called, because the getters throw IllegalArgumentException otherwise. The listener
 * helpers do nothing while their layer is unset. Detaching from the window clears both object
 * layers and drops all three references, so they must be initialised again after reattaching. The
 * default position is read from XML attributes and falls back to a fixed Almaty point.
 */
package kz.dalbebex.map.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import kz.dalbebex.R
import kz.dalbebex.map.domain.model.PointViewData

class DalbebexMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMapView(context, attrs, defStyleAttr) {

    private var userLocationLayer: UserLocationLayer? = null

    private var clustersLayer: MapObjectCollection? = null

    private var crimeLayer: MapObjectCollection? = null

    /**
     * Computed once at construction from the view's XML attributes.
     */
    val defaultPosition = getInitialPosition(context, attrs)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        userLocationLayer = null

        clustersLayer?.clear()
        clustersLayer = null

        crimeLayer?.clear()
        crimeLayer = null
    }

    /**
     * Turns off scroll, tilt, zoom and rotate gestures only. Input listeners added through
     * addInputListener still receive taps.
     */
    fun switchOffClickableMap() {
        map.isScrollGesturesEnabled = false
        map.isTiltGesturesEnabled = false
        map.isZoomGesturesEnabled = false
        map.isRotateGesturesEnabled = false
    }

    fun switchOfDetailed3DModelsMap() {
        map.isModelsEnabled = false
    }

    fun switchOfTiltGesturesMap() {
        map.isTiltGesturesEnabled = false
    }

    fun switchOffRotateMap() {
        map.isRotateGesturesEnabled = false
    }

    fun setDrawingPoints(drawingPoints: List<PointViewData>) {
        // The polygon goes into the root map-object collection, which clearDrawingPoints empties.
        // Clearing first stops repeated calls from stacking polygons. It also removes any other
        // object added directly to map.mapObjects.
        clearDrawingPoints()

        val polygonPlacemark = map.mapObjects.addPolygon(
            Polygon(
                LinearRing(drawingPoints),
                arrayListOf()
            )
        )
        polygonPlacemark.fillColor = ContextCompat.getColor(context, R.color.view_dalbebex_map_polygon_fill)
        polygonPlacemark.strokeWidth = POLYGON_STROKE_WIDTH
        polygonPlacemark.strokeColor = ContextCompat.getColor(context, R.color.view_dalbebex_map_stroke)
    }

    fun clearDrawingPoints() {
        map.mapObjects.clear()
    }

    fun addInputListener(inputListener: InputListener) {
        map.addInputListener(inputListener)
    }

    fun removeInputListener(inputListener: InputListener) {
        map.removeInputListener(inputListener)
    }

    fun initUserLocationLayer() {
        // Every call creates a new layer bound to this view's window and replaces any previous
        // reference.
        userLocationLayer = MapKitFactory.getInstance().createUserLocationLayer(mapWindow)
    }

    fun getUserLocationLayer(): UserLocationLayer {
        return userLocationLayer
            ?: throw IllegalArgumentException("You should initialize user location layer")
    }

    fun setUserLocationLayerListener(userLocationObjectListener: UserLocationObjectListener?) {
        // Does nothing until initUserLocationLayer has been called.
        userLocationLayer?.setObjectListener(userLocationObjectListener)
    }

    fun initClustersLayer() {
        // Adds the layer under the fixed CLUSTERS_LAYER_ID. Calling this again replaces the stored
        // reference with the newly added layer.
        clustersLayer = map.addMapObjectLayer(CLUSTERS_LAYER_ID)
    }

    fun getClusterLayer(): MapObjectCollection {
        return clustersLayer
            ?: throw IllegalArgumentException("You should initialize cluster layer")
    }

    fun addClustersLayerListener(mapObjectTapListener: MapObjectTapListener) {
        clustersLayer?.addTapListener(mapObjectTapListener)
    }

    fun removeClustersLayerListener(mapObjectTapListener: MapObjectTapListener) {
        clustersLayer?.removeTapListener(mapObjectTapListener)
    }

    fun iniCrimeLayer() {
        // Works like initClustersLayer, but uses CRIME_LAYER_ID.
        crimeLayer = map.addMapObjectLayer(CRIME_LAYER_ID)
    }

    fun getCrimeLayer(): MapObjectCollection {
        return crimeLayer
            ?: throw IllegalArgumentException("You should initialize crime layer")
    }

    fun addCrimeLayerListener(layerListener: MapObjectTapListener) {
        crimeLayer?.addTapListener(layerListener)
    }

    fun removeCrimeLayerListener(layerListener: MapObjectTapListener) {
        crimeLayer?.removeTapListener(layerListener)
    }

    private fun getInitialPosition(context: Context, attributeSet: AttributeSet?): PointViewData {
        if (attributeSet == null) {
            GEO_POINT_ALMATY
        }
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.DalbebexMapView)
        // Attributes are read as Float and widened to Double, so coordinates keep only float
        // precision.
        val modifiedLat = attributes.getFloat(R.styleable.DalbebexMapView_mapInitialLatitude, 0.0f).toDouble()
        val modifiedLng = attributes.getFloat(R.styleable.DalbebexMapView_mapInitialLongitude, 0.0f).toDouble()

        attributes.recycle()

        // getFloat returns 0.0f for a missing attribute, so both values being 0.0 is treated as
        // unset. For example, setting only mapInitialLatitude=51.1 gives (51.1, 0.0), which is
        // kept as it is.
        return if (modifiedLat == 0.0 && modifiedLng == 0.0) {
            GEO_POINT_ALMATY
        } else {
            PointViewData(modifiedLat, modifiedLng)
        }
    }
}

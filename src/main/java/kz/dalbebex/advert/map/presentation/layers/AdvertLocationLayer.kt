/*
 * Contract for putting one advert's location, with an optional image, on the map view.
 */
package kz.dalbebex.advert.map.presentation.layers

import android.graphics.Bitmap
import kz.dalbebex.advert.map.presentation.AdvertMapView

interface AdvertLocationLayer {
    fun displayAdvertGeoPoint(
        lat: Double,
        lon: Double,
        image: Bitmap?,
        mapView: AdvertMapView,
    )
}

/*
 * Declares a contract for building a BoundingBox from a region's latitude and longitude.
 */
package kz.dalbebex.map.presentation

import com.yandex.mapkit.geometry.BoundingBox

interface BoundingBoxAroundObject {

    fun getBoundingBox(regionLatitude: Double, regionLongitude: Double): BoundingBox
}

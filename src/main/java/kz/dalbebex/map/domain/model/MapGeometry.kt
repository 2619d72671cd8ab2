/*
 * Wraps a single MapKit Geometry as a domain model value.
 */
package kz.dalbebex.map.domain.model

import com.yandex.mapkit.geometry.Geometry

data class MapGeometry(val geometry: Geometry)

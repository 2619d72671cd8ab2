/*
 * Turns a complex chosen in the picker into a partial form param map for onComplexSelected. Every
 * map carries the complex data and a GeoPoint at zoom 16 under coordinates. A complex with a name
 * also carries its address fields, with null fields written as empty strings, so those form fields
 * are cleared rather than left as they were.
 */
package kz.dalbebex.advert.edit.presentation.address

import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.ui.widget.forms.SelectedComplexData
import kz.dalbebex.utils.toSafeDouble

private const val DEFAULT_MAP_SCREEN_ZOOM = 16f

class SelectedComplexParamFactory {

    fun getParamsSelectedComplex(
        complexResult: ComplexResult
    ): Map<String, Any> {

        // A complex without a name only sets the complex itself and its coordinates
        return if (complexResult.name.isEmpty()) {
            mapOf(
                "map.complex" to getSelectedComplexData(complexResult),
                "coordinates" to getGeoPointCoordinates(complexResult),
            )
        } else {
            mapOf(
                "map.complex" to getSelectedComplexData(complexResult),
                "map.district" to (complexResult.district ?: ""),
                "map.microdistrict" to (complexResult.microDistrict ?: ""),
                "map.street" to (complexResult.streetName ?: ""),
                "map.house_num" to (complexResult.streetNumber ?: ""),
                "map.corner_street" to (complexResult.streetCorner ?: ""),
                "coordinates" to getGeoPointCoordinates(complexResult)
            )
        }
    }

    private fun getSelectedComplexData(complexResult: ComplexResult): SelectedComplexData =
        SelectedComplexData(
            complexResult.id,
            complexResult.name,
            complexResult.parentRegionId,
        )

    /**
     * Latitude and longitude pass through toSafeDouble, and the zoom is always 16.
     */
    private fun getGeoPointCoordinates(complexResult: ComplexResult) =
        GeoPoint(
            complexResult.latitude.toSafeDouble(),
            complexResult.longitude.toSafeDouble(),
            DEFAULT_MAP_SCREEN_ZOOM
        )
}

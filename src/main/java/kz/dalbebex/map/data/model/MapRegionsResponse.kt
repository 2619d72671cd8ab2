/*
 * Wraps the regions response and converts it to MapRegion objects, dropping entries that lack a
 * key or value.
 */
package kz.dalbebex.map.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.objects.MapRegion

@JsonIgnoreProperties(ignoreUnknown = true)
data class MapRegionsResponse(
        @JsonProperty("html") val htmlResponse: HtmlResponse?
)

/**
 * A missing html block or values list gives an empty list, never null.
 */
internal fun MapRegionsResponse.toMapRegions(): List<MapRegion> {
    return this
            .htmlResponse
            ?.values
            ?.run {
                mapNotNull {
                    it.toMapRegion()
                }
            }
            ?: emptyList()
}

/**
 * Returns null if key or value is null; the key becomes its string form, so 17 gives "17".
 * isBigCity true maps to 1, and false or null to 0. A map block with null fields sets 0.0, 0.0 and
 * zoom 0; with no block, location and zoom are never set.
 */
private fun ValueResponse.toMapRegion(): MapRegion? {
    return key?.run {
        MapRegion(
                2,
                this.toString(),
                value ?: return null,
                null,
                null,
                if (isBigCity == true) 1 else 0
        ).also {
            mapResponse?.run {
                val lat = lat ?: 0.0
                val lon = lon ?: 0.0
                val zoom = zoom ?: 0

                it.setLocation(lat, lon)
                it.setZoom(zoom)
            }
        }
    }
}

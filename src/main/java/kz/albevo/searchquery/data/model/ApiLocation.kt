/*
 * Jackson models of the location search parameter, plus plain models the search screens read and
 * toLocation, which converts between them. Unknown JSON fields are ignored. Missing lists become
 * empty lists. Coordinates and box corners are kept as strings and are not parsed.
 */
package kz.albevo.searchquery.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The "map.location" search parameter: the drawn areas and the visible map box.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiLocation(
    @JsonProperty("areas")
    val areas: List<ApiArea>?,

    @JsonProperty("geo_bounding_box")
    val geoBoundingBox: ApiGeoBoundingBox?
)

/**
 * One area, given by its list of points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiArea(
    @JsonProperty("points")
    val points: List<ApiPoint>?
)

/**
 * Latitude and longitude arrive as strings under "lat" and "lon".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPoint(
    @JsonProperty("lat")
    val latitude: String?,

    @JsonProperty("lon")
    val longitude: String?
)

/**
 * Each corner is a single string, copied as received.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiGeoBoundingBox(
    @JsonProperty("bottom_right")
    val bottomRight: String?,

    @JsonProperty("top_left")
    val topLeft: String?
)

/** A location as the search screens read it. */
data class Location(val areas: List<Area>, val geoBoundingBox: GeoBoundingBox?)

/**
 * Never null: toLocation turns missing points into an empty list.
 */
data class Area(val points: List<Point>)

data class Point(val latitude: String?, val longitude: String?)

data class GeoBoundingBox(val bottomRight: String?, val topLeft: String?)

/**
 * For example, {"areas":[{"points":null}]} with no box gives Location(areas=[Area(points=[])],
 * geoBoundingBox=null).
 */
fun ApiLocation.toLocation() = Location(
    areas = areas.orEmpty().map { area ->
        Area(area.points.orEmpty().map { Point(it.latitude, it.longitude) })
    },
    geoBoundingBox = geoBoundingBox?.let { GeoBoundingBox(it.bottomRight, it.topLeft) }
)

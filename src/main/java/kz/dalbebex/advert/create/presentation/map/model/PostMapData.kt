/*
 * A map position, as coordinates and zoom, with optional region ids.
 */
package kz.dalbebex.advert.create.presentation.map.model

data class PostMapData(
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val regionId: String? = null,
    val parentRegion: String? = null
)

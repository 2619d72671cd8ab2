/*
 * Region map position: latitude, longitude and zoom, each optional; unknown JSON fields are
 * ignored.
 */
package kz.dalbebex.map.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MapResponse(
        @JsonProperty("lat") val lat: Double?,
        @JsonProperty("lon") val lon: Double?,
        @JsonProperty("zoom") val zoom: Int?
)

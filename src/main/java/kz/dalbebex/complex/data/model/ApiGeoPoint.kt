package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A complex's point on the map as the server sends it under "coordinates"; either value may be
 * missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ApiGeoPoint(
    @JsonProperty("lat")
    val latitude: Double?,
    @JsonProperty("lon")
    val longitude: Double?
)

/*
 * Holds a coordinate pair as one space-separated string, longitude first, which the search code
 * splits into numbers.
 */
package kz.albevo.map.yandex.data.geocoder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class GeocoderResponsePoint(
    @JsonProperty("pos") val pos: String?
)

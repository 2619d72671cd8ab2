/*
 * One geocoded place: name becomes the address or the result title, description becomes the result
 * address, and Point supplies the coordinates for search results.
 */
package kz.albevo.map.yandex.data.geocoder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class GeocoderResponseGeoObject(
    @JsonProperty("name") val name: String?,
    @JsonProperty("Point") val point: GeocoderResponsePoint?,
    @JsonProperty("description") val description: String?
)

/*
 * Wraps a single GeoObject inside the featureMember list; the field is null when that key is
 * absent from the JSON.
 */
package kz.albevo.map.yandex.data.geocoder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class GeocoderResponseFeatureMember(
    @JsonProperty("GeoObject") val geoObject: GeocoderResponseGeoObject?
)

/*
 * Root of the geocoder JSON reply; Jackson fills it, skipping unknown keys and leaving missing
 * ones null.
 */
package kz.albevo.map.yandex.data.geocoder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class GeocoderResponse(
    @JsonProperty("response") val response: GeocoderResponseMain?
)

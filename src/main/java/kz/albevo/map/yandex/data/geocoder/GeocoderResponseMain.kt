/*
 * Middle level of the reply, linking the root response key to the GeoObjectCollection that holds
 * the results.
 */
package kz.albevo.map.yandex.data.geocoder

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal class GeocoderResponseMain(
    @JsonProperty("GeoObjectCollection") val collection: GeocoderResponseCollection?
)

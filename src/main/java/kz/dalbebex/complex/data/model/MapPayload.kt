/*
 * Jackson model of a lat/lon pair kept as nullable strings, not numbers; unknown keys are ignored.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MapPayload(
    @JsonProperty("lat") val lat: String?,
    @JsonProperty("lon") val lon: String?
)

/*
 * One region entry: numeric key, value text, big-city flag and optional map position; entries
 * missing key or value are dropped.
 */
package kz.dalbebex.map.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ValueResponse(
        @JsonProperty("key") val key: Long?,
        @JsonProperty("value") val value: String?,
        @JsonProperty("isBigCity") val isBigCity: Boolean?,
        @JsonProperty("map") val mapResponse: MapResponse?
)

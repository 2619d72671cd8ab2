/*
 * Binds a JSON reply whose data object maps string keys to ApiRegion records, next to status and
 * error strings.
 */
package kz.dalbebex.region.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RegionsResponse(
    @JsonProperty("status") val status: String?,
    @JsonProperty("error") val error: String?,
    @JsonProperty("data") val data: Map<String, ApiRegion>?
)

/*
 * Parameter blocks for an advert, split into the JSON "all" list (read as parameters) and the
 * "building" list; either may be null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertParametersResponse(
    @JsonProperty("all")
    val parameters: List<AdvertParameterBlockApiData>?,
    @JsonProperty("building")
    val building: List<AdvertParameterBlockApiData>?
)

/*
 * Wraps the top-level data array of an infrastructure reply, whose entries are
 * AdvertInfrastructureData sections; the array itself may be null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertInfrastructureResponse(
    @JsonProperty("data") val data: List<AdvertInfrastructureData>?,
)

/*
 * Describes one named infrastructure section decoded from JSON, with a nullable list of place
 * entries of type AdvertInfrastructurePlacesData.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored instead of failing decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertInfrastructureData(
    @JsonProperty("name") val name: String?,
    @JsonProperty("section") val section: String?,
    @JsonProperty("places") val places: List<AdvertInfrastructurePlacesData>?,
)

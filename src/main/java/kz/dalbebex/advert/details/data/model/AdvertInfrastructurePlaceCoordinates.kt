/*
 * Carries a place's longitude and latitude as strings, so callers must parse them before any
 * numeric use; both may be null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertInfrastructurePlaceCoordinates(
    @JsonProperty("longitude") val longitude: String?,
    @JsonProperty("latitude") val latitude: String?,
)

/*
 * Represents one infrastructure place decoded from JSON, with display texts, two icon URLs and
 * optional nested coordinates; every value arrives as a nullable string, including distance and
 * time.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key activeIconUrl fills selectedIconUrl, so code and payload use different names for
 * the same field; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertInfrastructurePlacesData(
    @JsonProperty("id") val id: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("category") val category: String?,
    @JsonProperty("address") val address: String?,
    @JsonProperty("time") val time: String?,
    @JsonProperty("distance") val distance: String?,
    @JsonProperty("iconUrl") val iconUrl: String?,
    @JsonProperty("activeIconUrl") val selectedIconUrl: String?,
    @JsonProperty("coordinates") val coordinates: AdvertInfrastructurePlaceCoordinates?,
)

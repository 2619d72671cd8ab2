/*
 * Maps a JSON location onto Kotlin names, so "lat", "lon" and "houseNum" become latitude,
 * longitude and houseNumber; every field may be null.
 */
package kz.dalbebex.advert.create.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the Jackson read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ComplexLocationResponse(
    @JsonProperty("lat")
    val latitude: Double?,
    @JsonProperty("lon")
    val longitude: Double?,
    @JsonProperty("zoom")
    val zoom: Int?,
    @JsonProperty("street")
    val street: String?,
    @JsonProperty("houseNum")
    val houseNumber: String?,
    @JsonProperty("cornerStreet")
    val cornerStreet: String?,
    @JsonProperty("regionIds")
    val regionIds: List<String>?
)

/*
 * Jackson-mapped form parameter value; every field is nullable, and JSON lat and lon map to
 * latitude and longitude.
 */
package kz.dalbebex.searchcomplex.data.searchform.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON properties are ignored rather than failing deserialization, and missing ones stay
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FormParameterValueData(
    @JsonProperty("id") val id: String? = null,
    @JsonProperty("lat") val latitude: Double? = null,
    @JsonProperty("lon") val longitude: Double? = null,
    @JsonProperty("zoom") val zoom: Double? = null,
    @JsonProperty("alias") val alias: String? = null,
    @JsonProperty("level") val level: String? = null,
    @JsonProperty("parentId") val parentId: String? = null,
)

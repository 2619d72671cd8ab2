/*
 * Binds the photo group of a complex from JSON.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The common key fills photos, which defaults to null when the object is built without it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexPhoto(
    @JsonProperty("common")
    val photos: List<ApiComplexPhotoUrl>? = null,
)

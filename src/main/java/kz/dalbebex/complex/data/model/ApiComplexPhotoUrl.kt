/*
 * Holds a single photo URL read from JSON.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * url is nullable and has a declared default for when the object is built without an argument.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexPhotoUrl(
    @JsonProperty("url")
    val url: String? = "",
)

/*
 * Wraps a JSON location holding a type string and a nested ApiGeoPoint that is read from the
 * coordinates key.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is a plain class rather than a data class, so two instances compare by identity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ApiComplexLocation(
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("coordinates")
    val apiGeoPoint: ApiGeoPoint?
)

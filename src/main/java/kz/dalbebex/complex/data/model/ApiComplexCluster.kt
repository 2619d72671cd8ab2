/*
 * Maps a cluster entry from JSON with its id, type and count, plus nested "properties" and
 * "geometry" objects.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and "properties" and "geometry" fill apiComplexInfo and
 * apiComplexLocation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexCluster(
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("type")
    val type: String?,
    @JsonProperty("number")
    val number: Int?,
    @JsonProperty("properties")
    val apiComplexInfo: ApiComplexInfo?,
    @JsonProperty("geometry")
    val apiComplexLocation: ApiComplexLocation?
)

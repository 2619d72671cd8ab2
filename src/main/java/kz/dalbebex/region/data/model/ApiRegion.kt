/*
 * Holds one region record as Jackson binds it from JSON; coordinates, zoom, parent id, weight and
 * level stay strings, so any numeric use needs parsing by the caller.
 */
package kz.dalbebex.region.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and the keys nameIn and cityId bind to differently named
 * properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiRegion(
    @JsonProperty("id") val id: Long?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("nameIn") val nameInPrepositionalCase: String?,
    @JsonProperty("type") val type: String?,
    @JsonProperty("mapLat") val mapLat: String?,
    @JsonProperty("mapLon") val mapLon: String?,
    @JsonProperty("mapZoom") val mapZoom: String?,
    @JsonProperty("parentId") val parentId: String?,
    @JsonProperty("weight") val weight: String?,
    @JsonProperty("hasSubregions") val hasSubregions: Boolean?,
    @JsonProperty("level") val level: String?,
    @JsonProperty("alias") val alias: String?,
    @JsonProperty("cityId") val searchParentId: String?,
    @JsonProperty("hasStreet") val hasStreet: Boolean?
)

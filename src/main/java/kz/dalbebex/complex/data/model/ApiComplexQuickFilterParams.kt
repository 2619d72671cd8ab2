/*
 * Carries one set of filter parameters decoded from JSON; ApiComplexQuickFilter uses this type for
 * both its params and its reset fields. Ranges such as price, floor, square and year arrive as
 * separate From and To strings, so consumers must parse and check them. Multi-choice fields such
 * as rooms, state, facing and buildingType arrive as lists of strings.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, so extra filter keys in a response do not break decoding, and callers
 * must handle null for every field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexQuickFilterParams(
    @JsonProperty("areas") val areas: String?,
    @JsonProperty("baspana72025") val baspana72025: String?,
    @JsonProperty("builderId") val builderId: String?,
    @JsonProperty("buildingType") val buildingType: List<String>?,
    @JsonProperty("customLayout") val customLayout: String?,
    @JsonProperty("facing") val facing: List<String>?,
    @JsonProperty("floorNumFrom") val floorNumFrom: String?,
    @JsonProperty("floorNumTo") val floorNumTo: String?,
    @JsonProperty("ipoteka") val ipoteka: String?,
    @JsonProperty("lat") val lat: String?,
    @JsonProperty("lon") val lon: String?,
    @JsonProperty("name") val name: String?,
    @JsonProperty("priceFrom") val priceFrom: String?,
    @JsonProperty("priceTo") val priceTo: String?,
    @JsonProperty("priceType") val priceType: String?,
    @JsonProperty("rassrochka") val rassrochka: String?,
    @JsonProperty("regionAlias") val regionAlias: String?,
    @JsonProperty("rooms") val rooms: List<String>?,
    @JsonProperty("squareFrom") val squareFrom: String?,
    @JsonProperty("squareTo") val squareTo: String?,
    @JsonProperty("state") val state: List<String>?,
    @JsonProperty("yearFrom") val yearFrom: String?,
    @JsonProperty("yearTo") val yearTo: String?,
    @JsonProperty("zoom") val zoom: String?
)

/*
 * Holds an advert's parameters in four independently nullable lists, read from the JSON keys
 * "important", "all", "building" and "additional".
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Any other key in this object is skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertParamsData(
    @JsonProperty("important")
    val mainParams: List<AdvertParamData>?,
    @JsonProperty("all")
    val allParams: List<AdvertParamData>?,
    @JsonProperty("building")
    val buildingParams: List<AdvertParamData>?,
    @JsonProperty("additional")
    val additionalParams: List<AdvertParamData>?
)

/*
 * Groups parameter entries under a title and a type string; the JSON key params fills the
 * parameters list, which may be null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored instead of failing decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertParameterBlockApiData(
    @JsonProperty("title") val title: String?,
    @JsonProperty("type") val type: String?,
    @JsonProperty("params") val parameters: List<AdvertParameterApiData>?,
)

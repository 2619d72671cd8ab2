/*
 * Holds a label and text pair from JSON; the label key fills the property named key, and both may
 * be null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertParamData(
    @JsonProperty("label") val key: String?,
    @JsonProperty("text") val text: String?,
)

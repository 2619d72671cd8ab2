/*
 * Holds the label nested in a related advert's JSON: title, background and color, each nullable
 * string.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys other than these three are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiRelatedAdvertLabel(
    @JsonProperty("title") val title: String?,
    @JsonProperty("background") val background: String?,
    @JsonProperty("color") val color: String?,
)

/*
 * Holds one related advert that Jackson reads from JSON, with its optional label nested as a
 * separate object.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON keys isLayout and isAgent map to properties with other names; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiRelatedAdvert(
    @JsonProperty("id") val id: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("photo") val photo: String?,
    @JsonProperty("price") val price: String?,
    @JsonProperty("complexAlias") val complexAlias: String?,
    @JsonProperty("isLayout") val isFlatLayout: Boolean?,
    @JsonProperty("isAgent") val isDalbebexAgent: Boolean?,
    @JsonProperty("label") val label: ApiRelatedAdvertLabel?,
)

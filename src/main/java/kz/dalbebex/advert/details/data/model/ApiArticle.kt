/*
 * Holds one article entry that Jackson reads from JSON; every field is nullable, so a missing key
 * leaves that field null.
 */
package kz.dalbebex.advert.details.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiArticle(
    @JsonProperty("kind") val kind: String?,
    @JsonProperty("alias") val alias: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("imageUrl") val imageUrl: String?,
    @JsonProperty("backgroundColor") val backgroundColor: String?,
    @JsonProperty("url") val url: String?,
)

/*
 * Jackson model of one article from the guide endpoint, where every field is nullable so missing
 * keys still parse.
 */
package kz.dalbebex.bff.gidcarousel.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not listed here are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiArticle(
    @JsonProperty("kind")
    val kind: String?,
    @JsonProperty("alias")
    val alias: String?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("imageUrl")
    val imageUrl: String?,
    @JsonProperty("backgroundColor")
    val backgroundColor: String?,
    @JsonProperty("url")
    val url: String?,
)

/*
 * Jackson model of one related advert from the server: all fields are nullable, unknown keys are
 * ignored, and isFlatLayout is read from the isLayout key.
 */
package kz.dalbebex.bff.relatedadverts.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiRelatedAdvert(
    @JsonProperty("id")
    val id: String?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("photo")
    val photo: String?,
    @JsonProperty("price")
    val price: String?,
    @JsonProperty("isLayout")
    val isFlatLayout: Boolean?
)

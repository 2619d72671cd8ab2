/*
 * Jackson-bound shape of the successful-state response; each field defaults to null, so partial
 * JSON still deserializes.
 */
package kz.dalbebex.advert.services.result.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped rather than failing; note the JSON names bgColor and image differ from
 * the property names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ApiAdvertService(
    @JsonProperty("services") val services: List<String>? = null,
    @JsonProperty("bgColor") val backgroundColor: String? = null,
    @JsonProperty("title") val title: String? = null,
    @JsonProperty("description") val description: String? = null,
    @JsonProperty("hintText") val hintText: String? = null,
    @JsonProperty("image") val imageUrl: String? = null,
    @JsonProperty("price") val price: String? = null,
    @JsonProperty("advertInfo") val advertInfo: String? = null
)

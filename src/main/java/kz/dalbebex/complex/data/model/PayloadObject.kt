/*
 * Holds one complex as read from JSON by Jackson. Each JSON key is mapped by @JsonProperty onto a
 * Kotlin property with a different name. Every property is nullable, so a key that is absent
 * yields null rather than failing, and prices stay text rather than numbers.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed below are skipped, so new server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PayloadObject(
    @JsonProperty("id") val complexId: String?,
    @JsonProperty("name") val complexName: String?,
    @JsonProperty("priceSquareFrom") val pricePerSquareFrom: String?,
    @JsonProperty("priceFrom") val priceFrom: String?,
    @JsonProperty("priceTo") val priceTo: String?,
    @JsonProperty("priceType") val priceType: String?,
    @JsonProperty("region") val complexRegion: String?,
    @JsonProperty("urlAlias") val complexUrlAlias: String?,
    @JsonProperty("country") val complexCountry: String?,
    @JsonProperty("url") val complexUrl: String?,
    @JsonProperty("previewPhoto") val previewPhoto: String?,
    @JsonProperty("map") val mapPayload: MapPayload?,
    @JsonProperty("advertId") val advertId: Long?
)

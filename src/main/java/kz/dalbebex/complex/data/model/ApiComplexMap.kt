/*
 * Describes one complex as Jackson binds it from JSON: links, address, name, price and state text,
 * financing flags, the main photo and layout counts. Every property is nullable, so code
 * downstream must handle absent keys.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; the JSON key hypothec binds to ipoteka, and priceSquareFrom arrives as
 * text, so callers must parse it themselves.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexMap(
    @JsonProperty("userId")
    val userId: Long?,
    @JsonProperty("url")
    val url: String?,
    @JsonProperty("layoutsUrl")
    val layoutsUrl: String?,
    @JsonProperty("address")
    val address: String?,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("alias")
    val alias: String?,
    @JsonProperty("priceSquareFrom")
    val priceSquareFrom: String?,
    @JsonProperty("stateLabel")
    val stateLabel: String?,
    @JsonProperty("hypothec")
    val ipoteka: Boolean?,
    @JsonProperty("installment")
    val installment: Boolean?,
    @JsonProperty("baspana72025")
    val baspana72025: Boolean?,
    @JsonProperty("mainPhotoUrl")
    val mainPhotoUrl: String?,
    @JsonProperty("nbTotalLayouts")
    val nbTotalLayouts: Int?,
    @JsonProperty("seeAllLayoutsButtonVisible")
    val seeAllLayoutsButtonVisible: Boolean?
)

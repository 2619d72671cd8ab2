/*
 * Holds one housing-complex advert as Jackson reads it from JSON, with each property bound to a
 * JSON key through @JsonProperty. Several Kotlin names differ from their keys: "customLayout"
 * fills customFlatPlan, "hypothec" fills ipoteka, "nbTotalLayouts" fills totalFlatPlansNumber,
 * "layouts" fills flatPlans and "photos" fills apiComplexPhoto. Strings are nullable and default
 * to "", flags default to false, and nested layouts and photos come from ApiComplexFlatPlan and
 * ApiComplexPhoto.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With ignoreUnknown set, JSON keys that match no property are skipped instead of failing the
 * read. userId, regionId, flatPlans, apiComplexPhoto, isPaid and priceHint have no default, so
 * direct constructor calls must pass them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexAdvert(
    @JsonProperty("userId")
    val userId: Long?,
    @JsonProperty("url")
    val url: String? = "",
    @JsonProperty("layoutsUrl")
    val layoutsUrl: String? = "",
    @JsonProperty("address")
    val address: String? = "",
    @JsonProperty("regionId")
    val regionId: Long?,
    @JsonProperty("phoneButtonsVisible")
    val phoneButtonsVisible: Boolean = false,
    @JsonProperty("name")
    val name: String? = "",
    @JsonProperty("alias")
    val alias: String? = "",
    @JsonProperty("customLayout")
    val customFlatPlan: Boolean = false,
    @JsonProperty("priceFrom")
    val priceFrom: String? = "",
    @JsonProperty("priceSquareFrom")
    val priceSquareFrom: String? = "",
    @JsonProperty("stateLabel")
    val stateLabel: String? = "",
    @JsonProperty("hypothec")
    val ipoteka: Boolean = false,
    @JsonProperty("installment")
    val installment: Boolean = false,
    @JsonProperty("baspana72025")
    val baspana72025: Boolean = false,
    @JsonProperty("mainPhotoUrl")
    val mainPhotoUrl: String? = "",
    @JsonProperty("phone")
    val phone: String? = "",
    @JsonProperty("nbTotalLayouts")
    val totalFlatPlansNumber: Int? = 0,
    @JsonProperty("seeAllLayoutsButtonVisible")
    val seeAllFlatPlansButtonVisible: Boolean = false,
    @JsonProperty("layouts")
    val flatPlans: List<ApiComplexFlatPlan>?,
    @JsonProperty("photos")
    val apiComplexPhoto: ApiComplexPhoto?,
    @JsonProperty("isVideoVisible")
    val isVideoVisible: Boolean = false,
    @JsonProperty("isPaid")
    val isPaid: Boolean?,
    @JsonProperty("priceHint")
    val priceHint: String?
)

/*
 * Carries one flat layout entry that Jackson reads from JSON, with every field nullable.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped; the JSON key customLayout fills customFlatPlan, and priceFrom stays
 * text rather than a number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexFlatPlan(
    @JsonProperty("title") val title: String?,
    @JsonProperty("priceFrom") val priceFrom: String?,
    @JsonProperty("customLayout") val customFlatPlan: Boolean?,
)

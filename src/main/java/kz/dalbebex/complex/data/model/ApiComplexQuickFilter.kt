/*
 * Holds one quick filter decoded from JSON: an id and label, a parameter set under params, a
 * preset flag, and a second parameter set under reset.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the whole decode, and every field is nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexQuickFilter(
    @JsonProperty("id") val id: String?,
    @JsonProperty("label") val label: String?,
    @JsonProperty("params") val params: ApiComplexQuickFilterParams?,
    @JsonProperty("isPreset") val isPreset: Boolean? = false,
    @JsonProperty("reset") val reset: ApiComplexQuickFilterParams?
)

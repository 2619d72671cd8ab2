/*
 * Holds one optional preset for each rating value from 1 to 5, read by Jackson from the JSON keys
 * "1" to "5", with unknown keys ignored.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPresetsData(
    @JsonProperty("1")
    val ratingOnePreset: ApiPresetData?,
    @JsonProperty("2")
    val ratingTwoPreset: ApiPresetData?,
    @JsonProperty("3")
    val ratingThreePreset: ApiPresetData?,
    @JsonProperty("4")
    val ratingFourPreset: ApiPresetData?,
    @JsonProperty("5")
    val ratingFivePreset: ApiPresetData?,
)

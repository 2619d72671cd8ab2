/*
 * One selectable answer reason in a preset. commented says whether choosing it needs a comment,
 * and ApiNpsMapper treats a missing value as false.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPresetOption(
    @JsonProperty("id") val id: String?,
    @JsonProperty("reason") val reason: String?,
    @JsonProperty("placeholder") val placeholder: String?,
    @JsonProperty("commented") val commented: Boolean?
)

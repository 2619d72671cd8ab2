/*
 * Jackson model holding a setting group's label, ignoring unknown JSON fields.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SettingsGroup(
    @JsonProperty("label") val label: String?
)

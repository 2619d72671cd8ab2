/*
 * Jackson model for the profile status, holding a checked flag, display text and a secondary
 * label. Only the secondary label may be null, and unknown fields are ignored.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class StatusData(
    @JsonProperty("isChecked") val isChecked: Boolean,
    @JsonProperty("statusText") val statusText: String,
    @JsonProperty("secondaryTextData") val secondaryTextData: SecondaryTextData?
)

/*
 * Jackson model for the settings response. Only name may be null; photoUrl and the nested status
 * are declared non-null, and unknown fields are ignored.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SettingsData(
    @JsonProperty("name") val name: String?,
    @JsonProperty("photoUrl") val photoUrl: String,
    @JsonProperty("status") val status: StatusData
)

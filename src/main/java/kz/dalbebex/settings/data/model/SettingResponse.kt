/*
 * Jackson model of one setting as received, where every field may be null and possibleValues maps
 * each value key to its readable label. Unknown JSON fields are ignored.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SettingResponse(
    @JsonProperty("key") val key: String?,
    @JsonProperty("type") val type: String?,
    @JsonProperty("label") val label: String?,
    @JsonProperty("group") val group: SettingsGroup?,
    @JsonProperty("possibleValues") val possibleValues: Map<String, ReadableValue>?,
    @JsonProperty("userValues") val userValues: UserValues?
)

/*
 * Title and text of the rate-the-app block inside the thanks data; Jackson ignores unknown keys.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiNpsRateAppData(
    @JsonProperty("title") val title: String?,
    @JsonProperty("text") val text: String?
)

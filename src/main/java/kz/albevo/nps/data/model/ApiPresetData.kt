/*
 * One rating preset from the response: a title and its list of answer options, either of which may
 * be null.
 */
package kz.albevo.nps.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPresetData(
    @JsonProperty("title") val title: String?,
    @JsonProperty("options") val options: List<ApiPresetOption>?
)

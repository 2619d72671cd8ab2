/*
 * One analytics event read by Jackson: an optional action name and optional string-to-string
 * params.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAnalyticsAction(
    @JsonProperty("action") val action: String?,
    @JsonProperty("params") val params: Map<String, String>?,
)

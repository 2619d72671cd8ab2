/*
 * Holds the inner payload of a JS event message, decoded from JSON by Jackson.
 */
package kz.dalbebex.supportguide.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class SupportGuideJsEventMessagePayload(
    @JsonProperty("name") val payloadName: String?,
    @JsonProperty("text") val text: String?,
    @JsonProperty("params") val params: Map<String, Any?>?
)

/*
 * Holds one view as Jackson reads it from JSON: an id, a title, an optional header, body and
 * overlay components, and free-form custom data.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and any absent key leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JsonViewModel(
    @JsonProperty("id") val id: String?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("header") val header: JsonComponent?,
    @JsonProperty("body") val body: List<JsonComponent>?,
    @JsonProperty("overlays") val overlays: List<JsonComponent>?,
    @JsonProperty("custom") val custom: Map<String, Any>?
) : BffResponse()

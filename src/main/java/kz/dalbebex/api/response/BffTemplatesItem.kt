/*
 * Pairs a kind string with a model read as a JsonComponent, ignoring unknown JSON properties.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.bff.json.JsonComponent

@JsonIgnoreProperties(ignoreUnknown = true)
data class BffTemplatesItem(
    @JsonProperty("kind") val kind: String,
    @JsonProperty("model") val model: JsonComponent
)

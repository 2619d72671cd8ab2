/*
 * Binds a JSON object's kind string to a model that is read as a JsonComponent.
 */
package kz.dalbebex.objects.bff

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.bff.json.JsonComponent

/**
 * Unknown keys are skipped, and neither kind nor model is nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BffSearchResultComponent(
    @JsonProperty("kind")
    val kind: String,
    @JsonProperty("model")
    val model: JsonComponent
)

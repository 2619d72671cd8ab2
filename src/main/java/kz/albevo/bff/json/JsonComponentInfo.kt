/*
 * Holds a component's id and optional category, read from the component field of JsonComponent.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Deprecated("We don't need category anymore.")
data class JsonComponentInfo(
  @JsonProperty("id") val id: String,
  @JsonProperty("category") val category: String?
)

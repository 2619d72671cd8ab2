/*
 * Describes where a component leads: a uri, a list of action names, a nested JsonViewModel, plus
 * free-form custom and logging maps.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class JsonComponentTarget(
  @JsonProperty("uri") val uri: String?,
  @JsonProperty("actions") val actions: List<String>?,
  @JsonProperty("view") val view: JsonViewModel?,
  @JsonProperty("custom") val custom: Map<String, Any?>?,
  @JsonProperty("logging") val logging: Map<String, Any?>?
)

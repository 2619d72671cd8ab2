/*
 * Models one node of a recursive component tree bound from JSON, where children nest further
 * nodes. Typed sub-objects hold text, images and target, while custom, attributes and logging stay
 * free-form maps of JSON values.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the bind; every field except id is nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JsonComponent(
  @JsonProperty("id") val id: String,
  @JsonProperty("component") val component: JsonComponentInfo?,
  @JsonProperty("componentIdentifier") val componentIdentifier: String?,
  @JsonProperty("text") val text: JsonText?,
  @JsonProperty("images") val images: JsonImages?,
  @JsonProperty("target") val target: JsonComponentTarget?,
  @JsonProperty("children") val children: List<JsonComponent>?,
  @JsonProperty("custom") val custom: Map<String, Any?>?,
  @JsonProperty("attributes") val attributes: Map<String, Any?>?,
  @JsonProperty("logging") val logging: Map<String, Any?>?
)

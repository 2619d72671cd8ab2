/*
 * Groups a component's images: an icon string, a main JsonImageData, and extra images keyed by
 * name in custom.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Icon and main default to null, but custom has no default, so Kotlin callers must pass it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JsonImages(
  @JsonProperty("icon") val icon: String? = null,
  @JsonProperty("main") val main: JsonImageData? = null,
  @JsonProperty("custom") val custom: Map<String, JsonImageData?>?
)

/*
 * One image reference built from nullable uri, placeholder and local strings, plus a free-form
 * custom map.
 */
package kz.albevo.bff.json

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored during binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JsonImageData(
  @JsonProperty("uri") val uri: String?,
  @JsonProperty("placeholder") val placeholder: String?,
  @JsonProperty("local") val local: String?,
  @JsonProperty("custom") val custom: Map<String, Any?>?
)

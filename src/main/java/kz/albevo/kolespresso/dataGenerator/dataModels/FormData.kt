package kz.albevo.kolespresso.dataGenerator.dataModels

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Nested options field; to defaults to an empty string, unknown keys ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FormData(@JsonProperty("to") val to: String? = "")

/*
 * Holds one message component from JSON: its kind, a default string and a nested model, each of
 * which may be null.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageComponent(
    @JsonProperty("kind") val kind: String?,
    @JsonProperty("default") val default: String?,
    @JsonProperty("model") val model: ApiMessageComponentModel?
)

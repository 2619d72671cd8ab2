/*
 * Jackson model for one possible setting value's display label, ignoring unknown JSON fields.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ReadableValue(
    @JsonProperty("label") val label: String?
)

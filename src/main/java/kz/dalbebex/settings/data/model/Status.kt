/*
 * Jackson model wrapping a single required status string; any other JSON fields are ignored.
 */
package kz.dalbebex.settings.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Status(
    @JsonProperty("status") val status: String
)

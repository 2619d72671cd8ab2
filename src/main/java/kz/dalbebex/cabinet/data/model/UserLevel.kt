/*
 * Holds a user level string parsed by Jackson, skipping unknown JSON fields.
 */
package kz.dalbebex.cabinet.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserLevel(
    @JsonProperty("level") val level: String?
)

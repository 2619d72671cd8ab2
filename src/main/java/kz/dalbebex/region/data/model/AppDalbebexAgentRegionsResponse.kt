/*
 * Binds a JSON reply that carries a status and a list of region ids as strings.
 */
package kz.dalbebex.region.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key regions binds to regionIds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AppDalbebexAgentRegionsResponse (
    @JsonProperty("status") val status: String?,
    @JsonProperty("regions") val regionIds: List<String>
)

/*
 * Wraps the optional description from parameter-options JSON into a domain ParameterOptions.
 */
package kz.dalbebex.post.data.parameters

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.dalbebex.post.domain.model.ParameterOptions

/**
 * Returns null when description is absent, so any ParameterOptions built here always has a
 * non-null description.
 */
fun ApiParameterOptions.toOptions(): ParameterOptions? {
    if (this.description == null) return null
    return ParameterOptions(description)
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiParameterOptions(
    @JsonProperty("description")
    val description: String?
)

package kz.dalbebex.post.data.parameters

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; description may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiParameterOptions(
    @JsonProperty("description")
    val description: String?
)

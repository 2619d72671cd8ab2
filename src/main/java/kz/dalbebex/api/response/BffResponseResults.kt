/*
 * Deserializes a response holding a results list and a templates list as a BffResponse subtype,
 * ignoring unknown JSON properties.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.bff.json.BffResponse

private const val ID_KEY = "id"

@JsonIgnoreProperties(ignoreUnknown = true)
data class BffResponseResults(
    @JsonProperty("results") val results: List<BffResultsItem>,
    @JsonProperty("templates") val templates: List<BffTemplatesItem>
) : BffResponse()

/*
 * Holds a search reply with component templates, untyped results and an optional error string.
 */
package kz.dalbebex.objects.bff

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both lists default to empty, but only templates is nullable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchResults(
    @JsonProperty("templates")
    val templates: List<BffSearchResultComponent>? = emptyList(),
    @JsonProperty("results")
    val results: List<SearchResult> = emptyList(),
    @JsonProperty("error")
    val error: String?
)

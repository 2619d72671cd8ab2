/*
 * Keeps a search result's kind together with its model as an untyped key-value map.
 */
package kz.dalbebex.objects.bff

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model may be null; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchResult(
    @JsonProperty("kind")
    val kind: String,
    @JsonProperty("model")
    val model: Map<String, Any>?
)

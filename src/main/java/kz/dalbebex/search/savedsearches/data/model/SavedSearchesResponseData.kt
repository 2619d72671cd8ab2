/*
 * Payload of one saved search in a reply: its id, its title, its creation time as raw text and its
 * query as an untyped map, with unknown fields ignored.
 */
package kz.dalbebex.search.savedsearches.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true) data class SavedSearchesResponseData(
    @JsonProperty("id") val id: Int?,
    @JsonProperty("title") val title: String?,
    @JsonProperty("createdAt") val createdAt: String?,
    @JsonProperty("query") val query: Map<String, Any?>?,
)

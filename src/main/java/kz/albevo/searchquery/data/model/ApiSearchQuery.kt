/*
 * Jackson models of the server's search parameters, with unknown fields ignored.
 * DefaultSearchQueryMapper copies them into the parcelable domain models.
 */
package kz.albevo.searchquery.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Search parameters as the server sends them; every field stays null when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiSearchQuery(
    @JsonProperty("categoryId")
    val categoryId: String?,

    @JsonProperty("query")
    val query: ApiQuery?,

    @JsonProperty("text")
    val text: String?,

    @JsonProperty("orderBy")
    val orderBy: List<Any?>?
)

/**
 * Both maps hold untyped values, as Jackson builds them from the JSON, and are passed on
 * unchanged.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiQuery(
    @JsonProperty("data")
    val data: Map<String, Any?>?,

    @JsonProperty("systemData")
    val systemData: Map<String, Any?>?
)

/*
 * Pairs a numeric query id with a search query parsed from the same JSON object.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.searchquery.data.model.ApiSearchQuery

/**
 * The wire key searchParams fills searchQuery, and a key missing from the JSON leaves its field
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
 data class ApiMessageComponentModelData(
    @JsonProperty("queryId")
    val queryId: Int?,

    @JsonProperty("searchParams")
    val searchQuery: ApiSearchQuery?
)

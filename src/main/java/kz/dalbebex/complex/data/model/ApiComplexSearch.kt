/*
 * Holds one paged complex search response as Jackson reads it: the total count, page number and
 * size, the page's adverts and its quick filters.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and any absent key leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexSearch(
    @JsonProperty("customLayout")
    val title: String?,
    @JsonProperty("nbTotal")
    val complexTotalNumber: Int?,
    @JsonProperty("pageSize")
    val pageSize: Int?,
    @JsonProperty("page")
    val page: Int?,
    @JsonProperty("data")
    val data: List<ApiComplexAdvert>?,
    @JsonProperty("quickFilters")
    val quickFilters: List<ApiComplexQuickFilter>?
)

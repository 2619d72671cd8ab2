/*
 * Titled list of category entries read by Jackson. It serves both as a sell or rent branch of the
 * root and as the subcategories of an entry.
 */
package kz.dalbebex.search.categories.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchCategoryResponse(

    @param:JsonProperty("title")
    val title: String?,

    @param:JsonProperty("name")
    val name: String?,

    @param:JsonProperty("items")
    val items: List<SearchCategoryItemResponse>?
)

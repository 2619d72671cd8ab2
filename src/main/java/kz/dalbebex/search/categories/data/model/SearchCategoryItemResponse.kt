/*
 * One entry of a category list as Jackson reads it. Its subcategories field holds another
 * SearchCategoryResponse, so entries and lists nest into a recursive tree. Every field is
 * nullable, so any key may be absent.
 */
package kz.dalbebex.search.categories.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchCategoryItemResponse(

    @param:JsonProperty("id")
    val id: Int?,

    @param:JsonProperty("title")
    val title: String?,

    @param:JsonProperty("fullTitle")
    val fullTitle: String?,

    @param:JsonProperty("name")
    val name: String?,

    @param:JsonProperty("count")
    val count: Int?,

    @param:JsonProperty("subcategories")
    val subcategory: SearchCategoryResponse?
)

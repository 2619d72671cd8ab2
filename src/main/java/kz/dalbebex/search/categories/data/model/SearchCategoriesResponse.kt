/*
 * Jackson-read root of the search category payload, holding optional sell and rent category trees
 * and ignoring any unknown JSON keys.
 */
package kz.dalbebex.search.categories.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class SearchCategoriesResponse(

    @param:JsonProperty("sell")
    val sellCategory: SearchCategoryResponse?,

    @param:JsonProperty("rent")
    val rentCategory: SearchCategoryResponse?
)

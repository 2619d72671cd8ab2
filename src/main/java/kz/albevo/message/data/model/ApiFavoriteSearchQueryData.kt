/*
 * Holds a saved search's catId list and nested query; as a plain class, it lacks data-class
 * equality and copy.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ApiFavoriteSearchQueryData(
    @JsonProperty("catId") val catIds: List<String>?,
    @JsonProperty("query") val query: ApiFavoriteSearchQueryInternalData?
)

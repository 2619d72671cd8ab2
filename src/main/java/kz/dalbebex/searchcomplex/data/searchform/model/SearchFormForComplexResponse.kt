/*
 * Wraps the search form returned for a complex; Jackson fills the nullable data field.
 */
package kz.dalbebex.searchcomplex.data.searchform.model

import com.fasterxml.jackson.annotation.JsonProperty

data class SearchFormForComplexResponse(
    @JsonProperty("data") var data: SearchFormForComplexData? = null
)

/*
 * Jackson model of a valuation result, whose JSON price is kept as a string.
 */
package kz.dalbebex.valuation.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ValuationResult(
    @JsonProperty("price") val evaluatedPrice: String?,
)

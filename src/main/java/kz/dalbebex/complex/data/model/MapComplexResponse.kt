/*
 * Jackson model of one complex entry with a label, a value and an id, which is stored as
 * complexId; toComplex converts it.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MapComplexResponse(
    @JsonProperty("label") val label: String?,
    @JsonProperty("value") val value: String?,
    @JsonProperty("id") val complexId: String?
)

/*
 * Binds a complex record from JSON, holding a geohash, the complex id, icon content and a count,
 * all of them nullable.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored; the JSON key checked lands in soldCount, so the property can be
 * renamed without changing the binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiComplexInfo(
    @JsonProperty("geohash")
    val geoHash: String?,
    @JsonProperty("checked")
    val soldCount: Int?,
    @JsonProperty("complexId")
    val complexId: Long?,
    @JsonProperty("iconContent")
    val iconContent: String?
)

/*
 * Jackson model of the payload of a valuation web message. Every field may be absent, unknown keys
 * are ignored, and the JSON key url fills reportUrl.
 */
package kz.dalbebex.valuation.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PayloadObject(
    @JsonProperty("name") val name: String?,
    @JsonProperty("categoryId") val categoryId: Int?,
    @JsonProperty("params") val params: Map<String, Any>?,
    @JsonProperty("valuationResult") val valuationResult: ValuationResult?,
    @JsonProperty("advertId") val advertId: Long?,
    @JsonProperty("url") val reportUrl: String?
)

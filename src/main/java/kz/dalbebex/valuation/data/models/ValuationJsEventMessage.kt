/*
 * Jackson model of a web message: a name that selects the event, plus an optional payload.
 */
package kz.dalbebex.valuation.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ValuationJsEventMessage(
    @JsonProperty("name") val name: String?,
    @JsonProperty("payload") val payload: PayloadObject?
)

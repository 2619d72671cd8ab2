/*
 * Payload of a JavaScript message; missing fields become null and unknown JSON keys are ignored.
 */
package kz.dalbebex.statistics.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class StatisticsWebViewJsPayload(
    @JsonProperty("title") val title: String?,
    @JsonProperty("receiptUrl") val receiptUrl: String?
)

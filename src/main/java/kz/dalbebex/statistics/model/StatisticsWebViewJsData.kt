/*
 * Message sent from the page's JavaScript and parsed by Jackson.
 */
package kz.dalbebex.statistics.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, and a missing name or payload becomes null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StatisticsWebViewJsData(
    @JsonProperty("name") val name: String?,
    @JsonProperty("payload") val payload: StatisticsWebViewJsPayload?,
)

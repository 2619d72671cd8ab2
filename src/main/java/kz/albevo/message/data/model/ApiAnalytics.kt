/*
 * Analytics block read by Jackson, holding optional show and click events; unknown JSON keys are
 * ignored.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiAnalytics(
    @JsonProperty("show") val show: ApiAnalyticsAction?,
    @JsonProperty("click") val click: ApiAnalyticsAction?,
)

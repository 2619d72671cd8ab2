/*
 * Top-level place payload read by Jackson; keys geo, analytics and buttons fill the api-prefixed
 * fields, all nullable, with unknown keys ignored.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiOnlineEntryPlaceCheckData(
    @JsonProperty("title") val title: String?,
    @JsonProperty("subtitle") val subtitle: String?,
    @JsonProperty("geo") val apiGeo: ApiGeo?,
    @JsonProperty("analytics") val apiAnalytics: ApiAnalytics?,
    @JsonProperty("buttons") val apiButtons: ApiButtons?,
)

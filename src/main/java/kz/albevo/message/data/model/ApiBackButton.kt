/*
 * Back button payload read by Jackson from JSON, carrying only its optional "analytics" block.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiBackButton(
    @JsonProperty("analytics") val apiAnalytics: ApiAnalytics?
)

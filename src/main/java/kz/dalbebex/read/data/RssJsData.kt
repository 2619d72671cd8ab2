/*
 * Jackson model of a message with a name and a nullable payload; unknown JSON fields are ignored.
 */
package kz.dalbebex.read.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RssJsData(
        @JsonProperty("name") val name: String?,
        @JsonProperty("payload") val payload: RssJsPayload?
)

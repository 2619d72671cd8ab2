/*
 * Jackson model of a payload with a nullable title and receipt URL; unknown fields are skipped.
 */
package kz.dalbebex.read.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RssJsPayload(
        @JsonProperty("title") val title: String?,
        @JsonProperty("receiptUrl") val receiptUrl: String?
)

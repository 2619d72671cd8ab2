/*
 * JSON wrapper holding the region value list; unknown JSON fields are ignored during parsing.
 */
package kz.dalbebex.map.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class HtmlResponse(
        @JsonProperty("values") val values: List<ValueResponse>?
)

/*
 * Holds the optional url of an event payload; Jackson skips any other fields.
 */
package kz.dalbebex.read.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class PayloadObject(@JsonProperty("url") val url: String?)

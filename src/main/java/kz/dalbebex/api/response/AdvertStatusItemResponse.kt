/*
 * Reads a single integer value field from JSON and skips any other properties.
 */
package kz.dalbebex.api.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertStatusItemResponse(@JsonProperty("value") val value: Int)

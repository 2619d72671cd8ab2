/*
 * Wraps one optional icon URL read from JSON, ignoring any other keys.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiMessageComponentIcon(
    @JsonProperty("url")
    val url: String?
)

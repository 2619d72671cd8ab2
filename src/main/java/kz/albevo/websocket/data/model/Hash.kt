/*
 * Carries one hash string parsed from JSON and skips any unknown fields.
 */
package kz.albevo.websocket.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Hash(
    @JsonProperty("hash")
    val hash: String = ""
)

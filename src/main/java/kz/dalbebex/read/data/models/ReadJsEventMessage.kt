/*
 * Reads a JSON event as a name plus nested payload; Jackson skips unknown fields and leaves
 * missing ones null.
 */
package kz.dalbebex.read.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ReadJsEventMessage(
    @JsonProperty("name") val name: String?,
    @JsonProperty("payload") val payload: PayloadObject?
)

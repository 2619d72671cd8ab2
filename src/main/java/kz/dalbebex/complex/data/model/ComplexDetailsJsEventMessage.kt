/*
 * Jackson model of a named event message that carries a PayloadObject payload; unknown keys are
 * ignored and absent ones become null.
 */
package kz.dalbebex.complex.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ComplexDetailsJsEventMessage(
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("payload")
    val payload: PayloadObject?
)

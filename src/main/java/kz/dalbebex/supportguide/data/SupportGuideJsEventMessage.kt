/*
 * Jackson-bound shape of an incoming JS event: a name plus a nested payload.
 */
package kz.dalbebex.supportguide.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored; absent keys become null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class SupportGuideJsEventMessage(
    @JsonProperty("name") val name: String?,
    @JsonProperty("payload") val payload: SupportGuideJsEventMessagePayload?
)

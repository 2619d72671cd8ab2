/*
 * Models an outgoing text message for Jackson, passing type and text up to MessageResponse and
 * adding the destination kind, its id and a localId.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.message.MessageType

/**
 * Extra JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OutgoingTextMessageResponse(
    @JsonProperty("type")
    override val type: MessageType,
    @JsonProperty("text")
    override val text: String,
    @JsonProperty("to")
    val to: MessageDestination,
    @JsonProperty("toId")
    val toId: String,
    @JsonProperty("localId")
    val localId: String
) : MessageResponse(
    type,
    text
)

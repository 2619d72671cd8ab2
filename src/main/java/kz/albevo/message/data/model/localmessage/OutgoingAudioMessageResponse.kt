/*
 * Outgoing audio message shape for Jackson: besides the shared type and text it points at a local
 * recording file with its length in whole seconds, and names the receiver, destination and a local
 * id.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.message.MessageType

/**
 * Not a data class, so two instances compare by identity rather than by field values.
 */
class OutgoingAudioMessageResponse(
    @JsonProperty("type") override val type: MessageType,
    @JsonProperty("text") override val text: String,
    @JsonProperty("receiverId") val receiverId: String,
    @JsonProperty("destination") val destination: MessageDestination,
    @JsonProperty("filePath") val filePath: String,
    @JsonProperty("audioLengthInSeconds") val audioLengthInSeconds: Int,
    @JsonProperty("localId") val localId: String
) : MessageResponse(type, text)

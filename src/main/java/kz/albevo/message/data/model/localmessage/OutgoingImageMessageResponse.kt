/*
 * Outgoing image message for Jackson: any number of local image paths with a receiver id and
 * destination, sharing type and text with the sealed base.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.message.MessageType

/**
 * Unlike the audio, document and location shapes it has no localId, so a localId in the JSON is
 * dropped by ignoreUnknown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OutgoingImageMessageResponse(
    @JsonProperty("type") override val type: MessageType,
    @JsonProperty("text") override val text: String,
    @JsonProperty("receiverId") val receiverId: String,
    @JsonProperty("destination") val destination: MessageDestination,
    @JsonProperty("imagePaths") val imagePaths: List<String>
) : MessageResponse(type, text)

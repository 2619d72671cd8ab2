/*
 * Outgoing location message for Jackson: coordinates and map zoom kept as strings, addressed
 * through a nested receiver object instead of the flat receiverId and destination the other shapes
 * use.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.domain.model.message.MessageType

/**
 * Coordinates and zoom are strings, so numeric JSON values rely on Jackson's coercion and no range
 * is checked here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OutgoingLocationMessageResponse(
    @JsonProperty("type") override val type: MessageType,
    @JsonProperty("text") override val text: String,
    @JsonProperty("messageReceiver") val messageReceiver: MessageReceiverResponse,
    @JsonProperty("localId") val localId: String,
    @JsonProperty("lat") val lat: String,
    @JsonProperty("lon") val lon: String,
    @JsonProperty("zoom") val zoom: String
) : MessageResponse(type, text)

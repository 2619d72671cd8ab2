/*
 * Outgoing document message for Jackson: on top of the shared type and text it holds local file
 * paths and a file name, plus the receiver, destination and local id.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.message.MessageType

/**
 * Default for fileName when the constructor gets no value for it.
 */
private const val EMPTY: String = ""

/**
 * paths is a list, so one message may reference several files; nothing here rejects an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class OutgoingDocumentMessageResponse(
    @JsonProperty("type") override val type: MessageType,
    @JsonProperty("text") override val text: String,
    @JsonProperty("receiverId") val receiverId: String,
    @JsonProperty("localId") val localId: String,
    @JsonProperty("destination") val destination: MessageDestination,
    @JsonProperty("paths") val paths: List<String>,
    @JsonProperty("fileName") val fileName: String = EMPTY
) : MessageResponse(type, text)

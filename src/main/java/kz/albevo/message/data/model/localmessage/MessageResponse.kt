/*
 * Sealed root of the outgoing message shapes; every subclass carries a type and text, and Jackson
 * tags each JSON object with its concrete class so reads rebuild the right subclass.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import kz.albevo.message.domain.model.message.MessageType

/**
 * Name of the JSON field holding the class name; moving or renaming a subclass changes that value,
 * so JSON written earlier would no longer resolve.
 */
private const val PROPERTY_NAME = "@class"

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = PROPERTY_NAME,
    use = JsonTypeInfo.Id.CLASS
)
sealed class MessageResponse(
    @JsonProperty("type")
    open val type: MessageType,
    @JsonProperty("text")
    open val text: String
)

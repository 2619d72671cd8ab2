/*
 * Models a message as the server returns it for Jackson, handing type and text to MessageResponse
 * and keeping ids, status flags, string timestamps, components, analytics, style and sender here.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.message.MessageAnalytics
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessageStyle

/**
 * Unknown keys are ignored, and createdAt, messageComponents, messageAnalytics, readAt and
 * chatMember may be null. localId, readAt, isOther and chatMember are var, and data-class equals
 * and hashCode use them, so changing one moves the instance's hash in sets or map keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServerMessageResponse(
    @JsonProperty("type")
    override val type: MessageType,
    @JsonProperty("text")
    override val text: String,
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("localId")
    var localId: String,
    @JsonProperty("isLocalMessage")
    val isLocalMessage: Boolean,
    @JsonProperty("isPending")
    val isPending: Boolean,
    @JsonProperty("createdAt")
    val createdAt: String?,
    @JsonProperty("isSystemMessage")
    val isSystemMessage: Boolean,
    @JsonProperty("messageComponents")
    val messageComponents: List<MessageComponent>?,
    @JsonProperty("messageAnalytics")
    val messageAnalytics: MessageAnalytics?,
    @JsonProperty("messageStyle")
    val messageStyle: ServerMessageStyle,
    @JsonProperty("readAt")
    var readAt: String?,
    @JsonProperty("isOther")
    var isOther: Boolean,
    @JsonProperty("chatMember")
    var chatMember: Conversation.ChatMember?,
) : MessageResponse(
    type,
    text
)

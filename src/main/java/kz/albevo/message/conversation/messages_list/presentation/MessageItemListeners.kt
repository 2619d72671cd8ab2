/*
 * Holds the optional callbacks for message list item events: component click with position, long
 * click, component shown, block-state button, call, and rating link with a Context. Every field
 * defaults to null, so callers set only the events they handle.
 */
package kz.albevo.message.conversation.messages_list.presentation

import android.content.Context
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.presentation.model.BlockButton
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.message.domain.model.message.MessageType

/**
 * A null field means that event is dropped, because MessagesListView invokes each field through a
 * safe call.
 */
data class MessageItemListeners(
    val messageComponentClickListener: ((MessageComponentData, position: Int) -> Unit)? = null,
    val messageComponentLongClickListener: ((messageId: String, messageType: MessageType, isSelfMessage: Boolean, isCallMessage: Boolean) -> Unit)? = null,
    val messageComponentShowListener: ((MessageComponentPositionData) -> Unit)? = null,
    val blockStateClickListener: ((BlockButton) -> Unit)? = null,
    val callClickListener: ((phoneNumbers: List<String>, widgetId: Long?, partnerName: String?) -> Unit)? = null,
    val ratingClickListener: ((ratingUrl: String, context: Context) -> Unit)? = null
)

/*
 * Gives names to the function types for message list item events, so the same signatures can be
 * written once. The shapes match the fields of MessageItemListeners.
 */
package kz.albevo.message.conversation.messages_list.presentation

import android.content.Context
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.presentation.model.BlockButton
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.message.domain.model.message.MessageType

typealias OnMessageComponentClickListener = (MessageComponentData, position: Int) -> Unit
/**
 * The message type is nullable here. A function of this type can still be assigned to the non-null
 * long-click field of MessageItemListeners, but not the other way round.
 */
typealias OnMessageComponentLongClickListener = (messageId: String, messageType: MessageType?, isSelfMessage: Boolean, isCallMessage: Boolean) -> Unit
typealias OnMessageComponentShowListener = (MessageComponentPositionData) -> Unit
typealias OnBlockStateClickListener = (BlockButton) -> Unit
typealias OnCallClickListener = (phoneNumbers: List<String>, widgetId: Long?, partnerName: String?) -> Unit
typealias OnRatingClickListener = (ratingUrl: String, context: Context) -> Unit

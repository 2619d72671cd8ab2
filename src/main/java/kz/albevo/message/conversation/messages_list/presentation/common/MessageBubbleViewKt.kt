/*
 * Shared defaults for the bubble view: the origin coordinate, zero corners, colour and style.
 */
@file:JvmName("MessageBubbleViewKt")

package kz.albevo.message.conversation.messages_list.presentation.common

internal const val START_BUBBLE_COORDINATE = 0F

internal const val DEFAULT_CORNER = 0F
internal const val DEFAULT_COLOR = 0
internal const val DEFAULT_STYLE_ATTR = 0
internal const val DEFAULT_STYLE_RES = 0

/*
 * Declares one lookup that yields the ImageSize for a given component of a given server message,
 * both inputs non-null.
 */
package kz.albevo.message.conversation.domain

import kz.albevo.message.conversation.domain.model.ImageSize
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.message.ServerMessage

interface MessageImageSizeProvider {
    fun getActualImageSize(
        serverMessage: ServerMessage,
        component: MessageComponent
    ): ImageSize
}

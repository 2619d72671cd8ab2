/*
 * Wraps a list of server messages that is passed as one audio update.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.ServerMessage

internal data class AudioUpdateData(val updatedMessages: List<ServerMessage>)

/*
 * Pairs a bot identifier with a message source as one navigation event.
 */
package kz.dalbebex.main.presentation

import kz.albevo.message.conversation.domain.model.MessageSource

data class MessagesNavEvent(val bot: String, val messageSource: MessageSource)

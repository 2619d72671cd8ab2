package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData

/**
 * Called with the clicked component and its position in the message.
 */
typealias MessageComponentOnClickListener = (MessageComponentData, Int) -> Unit

package kz.albevo.message.conversations.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kz.albevo.message.conversation.domain.model.MessageSource

/**
 * Builds the conversation list fragment. With a bot key ("support" opens the care service) and
 * the source the user came from, the list opens that conversation right after its first start.
 */
class UserConversationsRouter {

    fun createFragment(bot: String? = null, messageSource: MessageSource? = null): Fragment =
        UserConversationsFragment().apply {
            if (bot != null || messageSource != null) {
                arguments = bundleOf(
                    "bot_key" to bot,
                    "message_source" to messageSource,
                )
            }
        }
}

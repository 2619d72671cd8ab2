/*
 * A variant of the messages tab that carries an optional bot and message source. It shares the
 * Messages tag and frame, and passes both values to a MessagesBotNavigator built on each read.
 */
package kz.dalbebex.main.presentation.navigation

import kz.albevo.message.conversation.domain.model.MessageSource
import kz.dalbebex.R
import kz.dalbebex.main.presentation.navigation.navigator.MessagesBotNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class MessagesBot(
    val bot: String? = null,
    val messageSource: MessageSource? = null
) : BottomTabScreen() {
    override val tag: String
        get() = MESSAGES_TAG

    override val navigator: ScreenNavigator
        get() = MessagesBotNavigator(
            bot = bot,
            messageSource = messageSource
        )

    override val id: Int
        get() = R.id.fragment_messages_flow_content_frame
}

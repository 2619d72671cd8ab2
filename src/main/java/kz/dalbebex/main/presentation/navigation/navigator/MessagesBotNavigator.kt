/*
 * Opens the Messages flow aimed at a given bot: a fragment already under the tag is just shown, so
 * bot and messageSource take effect only when a new fragment is created.
 */
package kz.dalbebex.main.presentation.navigation.navigator

import androidx.fragment.app.FragmentManager
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.dalbebex.R
import kz.dalbebex.main.presentation.flow.router.MessagesFlowRouter
import kz.dalbebex.main.presentation.navigation.MessagesBot

/**
 * Both default to null and are wrapped unchanged into MessagesBot for the new flow fragment.
 */
class MessagesBotNavigator(val bot: String? = null, val messageSource: MessageSource? = null) : ScreenNavigator() {

    override fun navigate(fragmentManager: FragmentManager, fragmentTag: String): Boolean {
        val navigated = super.navigate(fragmentManager, fragmentTag)
        if (navigated) return true

        navigateToNewScreenInstance(
            fragmentManager,
            R.id.activity_main_content_frame,
            MessagesFlowRouter().createFragment(MessagesBot(bot, messageSource)),
            fragmentTag
        )
        return true
    }
}

/*
 * Builds MessagesFlowFragment instances. An instance is either bare or carries a MessagesBot in
 * its arguments under KEY_MESSAGES_BOT, the key the fragment side reads it back with.
 */
package kz.dalbebex.main.presentation.flow.router

import android.os.Bundle

import kz.dalbebex.main.presentation.flow.view.MessagesFlowFragment
import kz.dalbebex.main.presentation.navigation.MessagesBot
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

const val KEY_MESSAGES_BOT = "key_messages_bot"

class MessagesFlowRouter {

    fun createFragment(messagesBot: MessagesBot): BaseDalbebexFragment {
        val fragment = MessagesFlowFragment()
        val bundle = Bundle()
        bundle.putSerializable(KEY_MESSAGES_BOT, messagesBot)
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Leaves arguments unset, so nothing is stored under KEY_MESSAGES_BOT.
     */
    fun createFragment(): BaseDalbebexFragment {
        return MessagesFlowFragment()
    }

}

/*
 * The Messages bottom tab is placed in the messages flow frame, and a new MessagesNavigator is
 * built on each read of navigator.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.R
import kz.dalbebex.main.presentation.navigation.navigator.MessagesNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Messages : BottomTabScreen() {
    override val tag: String
        get() = MESSAGES_TAG

    override val navigator: ScreenNavigator
        get() = MessagesNavigator()

    override val id: Int
        get() = R.id.fragment_messages_flow_content_frame
}

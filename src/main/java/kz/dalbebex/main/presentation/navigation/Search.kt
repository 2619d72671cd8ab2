/*
 * The Search bottom tab takes a required url, has no content frame, and builds an EmptyNavigator
 * on each read.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.main.presentation.navigation.navigator.EmptyNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Search(val url: String) : BottomTabScreen() {
    override val tag: String
        get() = SEARCH_TAG

    override val navigator: ScreenNavigator
        get() = EmptyNavigator()

    override val id: Int
        get() = NO_ID
}

/*
 * The Favorites bottom tab. Its getter builds a new FavoritesNavigator on every read, and its
 * content goes into the favorites flow frame.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.R
import kz.dalbebex.main.presentation.navigation.navigator.FavoritesNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Favorites : BottomTabScreen() {
    override val tag: String
        get() = FAVORITES_TAG

    override val navigator: ScreenNavigator
        get() = FavoritesNavigator()

    override val id: Int
        get() = R.id.fragment_favorites_flow_content_frame
}

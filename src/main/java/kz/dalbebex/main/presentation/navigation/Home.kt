/*
 * The Home bottom tab carries an optional, mutable deeplink that clearDeeplink resets to null.
 * Each read of navigator creates a new HomeNavigator.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.R
import kz.dalbebex.main.presentation.navigation.navigator.HomeNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Home(var deeplink: String? = null) : BottomTabScreen() {

    override val tag: String
        get() = HOME_TAG

    override val navigator: ScreenNavigator
        get() = HomeNavigator()

    override val id: Int
        get() = R.id.fragment_home_flow_content_frame

    fun clearDeeplink() {
        deeplink = null
    }
}

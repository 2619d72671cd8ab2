/*
 * The Profile bottom tab sits in the profile flow frame and holds an optional deeplink that
 * clearDeeplink resets to null. Each navigator read builds a new ProfileNavigator.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.R
import kz.dalbebex.main.presentation.navigation.navigator.ProfileNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Profile(var deeplink: String? = null) : BottomTabScreen() {
    override val tag: String
        get() = PROFILE_TAG

    override val navigator: ScreenNavigator
        get() = ProfileNavigator()

    override val id: Int
        get() = R.id.fragment_profile_flow_content_frame

    fun clearDeeplink() {
        deeplink = null
    }
}

/*
 * The Post bottom tab has no content frame and an EmptyNavigator; postSource just returns the
 * optional source given at construction.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.main.presentation.navigation.navigator.EmptyNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Post(val source: String? = null) : BottomTabScreen() {
    override val tag: String
        get() = POST_TAG

    override val navigator: ScreenNavigator
        get() = EmptyNavigator()

    override val id: Int
        get() = NO_ID

    val postSource get() = source
}

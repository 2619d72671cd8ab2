/*
 * The Gid bottom tab has no content frame (NO_ID) and gets an EmptyNavigator that is created
 * afresh on each read.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.main.presentation.navigation.navigator.EmptyNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Gid : BottomTabScreen() {
    override val tag: String
        get() = GID_TAG

    override val navigator: ScreenNavigator
        get() = EmptyNavigator()

    override val id: Int
        get() = NO_ID
}

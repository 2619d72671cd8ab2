/*
 * The Valuation bottom tab has an optional source, no content frame (NO_ID), and an EmptyNavigator
 * built on each read.
 */
package kz.dalbebex.main.presentation.navigation

import kz.dalbebex.main.presentation.navigation.navigator.EmptyNavigator
import kz.dalbebex.main.presentation.navigation.navigator.ScreenNavigator

class Valuation(val source: String? = null) : BottomTabScreen() {
    override val tag: String
        get() = VALUATION_TAG

    override val navigator: ScreenNavigator
        get() = EmptyNavigator()

    override val id: Int
        get() = NO_ID
}

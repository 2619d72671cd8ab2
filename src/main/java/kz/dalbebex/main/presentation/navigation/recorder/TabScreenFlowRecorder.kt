/*
 * Contract for tracking the order of visited bottom-tab screens, exposing the current and previous
 * one and allowing removal or a full reset.
 */
package kz.dalbebex.main.presentation.navigation.recorder

import kz.dalbebex.main.presentation.navigation.BottomTabScreen

interface TabScreenFlowRecorder {

    fun addScreen(tabScreen: BottomTabScreen)

    fun removeScreen(tabScreen: BottomTabScreen)

    val currentScreen: BottomTabScreen?

    val previousScreen: BottomTabScreen?

    fun getScreenCount(): Int

    fun clearScreenHistory()
}

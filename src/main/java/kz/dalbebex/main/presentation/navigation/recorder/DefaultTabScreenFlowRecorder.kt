/*
 * Keeps an ordered history of bottom-tab screens in which the last entry is the current screen and
 * the one before it is the previous screen. Post, Gid and Valuation are never recorded, and adding
 * a screen again moves it to the end instead of duplicating it.
 */
package kz.dalbebex.main.presentation.navigation.recorder

import kz.dalbebex.main.presentation.navigation.BottomTabScreen
import kz.dalbebex.main.presentation.navigation.Gid
import kz.dalbebex.main.presentation.navigation.Post
import kz.dalbebex.main.presentation.navigation.Valuation

private const val MIN_SCREEN_COUNT_FOR_PREVIOUS_SCREEN = 2

private const val SHIFT_LEFT = 1

class DefaultTabScreenFlowRecorder : TabScreenFlowRecorder {

    private val screenFlowList = mutableListOf<BottomTabScreen>()

    override fun addScreen(tabScreen: BottomTabScreen) {
        if (tabScreen is Post) return
        if (tabScreen is Gid) return
        if (tabScreen is Valuation) return
        // Matching uses equals, so for [A, B, C] adding A gives [B, C, A].
        if (screenFlowList.contains(tabScreen)) {
            removeScreen(tabScreen)
        }
        screenFlowList.add(tabScreen)
    }

    override fun removeScreen(tabScreen: BottomTabScreen) {
        screenFlowList.remove(tabScreen)
    }

    override val currentScreen: BottomTabScreen? get() {
        if (screenFlowList.isEmpty()) return null
        return screenFlowList.last()
    }

    override val previousScreen: BottomTabScreen? get() {
        // Needs at least two entries; with [B, C, A] the index is 2 - 1 = 1, which gives C.
        if (getScreenCount() < MIN_SCREEN_COUNT_FOR_PREVIOUS_SCREEN) return null
        val currentScreenIndex = screenFlowList.lastIndex
        val previousScreenIndex = currentScreenIndex - SHIFT_LEFT
        return screenFlowList[previousScreenIndex]
    }

    override fun getScreenCount(): Int {
        return screenFlowList.size
    }

    override fun clearScreenHistory() {
        screenFlowList.clear()
    }
}

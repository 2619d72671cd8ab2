/*
 * Declares what callers can do with the app's bottom bar: add and update badges on the messages
 * and cabinet items, recolor items, swap the home icon, and select or read the selected tab.
 */
package kz.dalbebex.navigation.presentation.view

import kz.dalbebex.main.presentation.navigation.BottomTabScreen

interface DalbebexBottomNavigationView {

    /**
     * Must run before setUnreadMessagesCount, which otherwise logs and ignores the count.
     */
    fun addUnreadMessagesBadgeView()

    fun setUnreadMessagesCount(unreadMessages: Int, badgeCountLimit: Int)

    fun addCabinetBadgeView()

    fun setCabinetBadgeCount(badgeCount: Int, badgeCountLimit: Int)

    fun setIconTintListForPostAdvertItem(stateCheckedColor: Int, stateUncheckedColor: Int)

    fun setHomeMenuItemIcon(iconRes: Int)

    fun setTextColor(stateCheckedColor: Int, stateUncheckedColor: Int)

    fun setSelectedItemId(bottomTabScreen: BottomTabScreen)

    fun getSelectedItemId(): Int
}

/*
 * Maps the base class's position-based badge, tint, icon and selection helpers onto this bar's
 * concrete items. Each method uses a BottomNavigationItem's position as the menu index. Messages
 * and Profile share one badge layout and one badge text view id. Each badge is inflated by its add
 * method and later updated by its set method at the same position.
 */
package kz.dalbebex.navigation.presentation.view

import android.content.Context
import android.util.AttributeSet

import kz.dalbebex.R
import kz.dalbebex.main.presentation.navigation.BottomTabScreen
import kz.dalbebex.main.presentation.navigation.Favorites
import kz.dalbebex.main.presentation.navigation.Home
import kz.dalbebex.main.presentation.navigation.Messages
import kz.dalbebex.main.presentation.navigation.MessagesBot
import kz.dalbebex.main.presentation.navigation.Profile
import kz.dalbebex.navigation.presentation.model.BottomNavigationItem
import kz.dalbebex.navigation.presentation.view.base.DefaultBaseBottomNavigationView

class DefaultDalbebexBottomNavigationView(
    context: Context,
    attrs: AttributeSet
) :
    DefaultBaseBottomNavigationView(context, attrs),
    DalbebexBottomNavigationView {

    /**
     * Replaces any badge already on the messages item, so repeated calls leave a single hidden
     * badge.
     */
    override fun addUnreadMessagesBadgeView() {
        addBadgeView(
            R.layout.layout_bottom_navigation_view_badge,
            BottomNavigationItem.Messages.position
        )
    }

    /**
     * Counts of zero or less hide the badge. A larger count is shown as text built from the count
     * and badgeCountLimit.
     */
    override fun setUnreadMessagesCount(unreadMessages: Int, badgeCountLimit: Int) {
        setBadgeCount(
            unreadMessages,
            badgeCountLimit,
            BottomNavigationItem.Messages.position,
            R.id.layout_bottom_navigation_view_badge_text_view
        )
    }

    override fun addCabinetBadgeView() {
        addBadgeView(
            R.layout.layout_bottom_navigation_view_badge,
            BottomNavigationItem.Profile.position
        )
    }

    override fun setCabinetBadgeCount(badgeCount: Int, badgeCountLimit: Int) {
        setBadgeCount(
            badgeCount, badgeCountLimit,
            BottomNavigationItem.Profile.position,
            R.id.layout_bottom_navigation_view_badge_text_view
        )
    }

    override fun setIconTintListForPostAdvertItem(
        stateCheckedColor: Int,
        stateUncheckedColor: Int
    ) {
        setIconTintList(BottomNavigationItem.PostAdvert.position, stateCheckedColor,
            stateUncheckedColor)
    }

    override fun setHomeMenuItemIcon(iconRes: Int) {
        setMenuItemIcon(BottomNavigationItem.Home.position, iconRes)
    }

    /**
     * Despite the general name, only the PostAdvert item's checked and unchecked label colors
     * change.
     */
    override fun setTextColor(stateCheckedColor: Int, stateUncheckedColor: Int) {
        setTextColor(BottomNavigationItem.PostAdvert.position, stateCheckedColor,
            stateUncheckedColor)
    }

    /**
     * Messages and MessagesBot both select the messages tab.
     */
    override fun setSelectedItemId(bottomTabScreen: BottomTabScreen) {
        when (bottomTabScreen) {
            is Home -> setSelectedItem(BottomNavigationItem.Home.position)
            is Favorites -> setSelectedItem(BottomNavigationItem.Favorites.position)
            is Messages, is MessagesBot -> setSelectedItem(BottomNavigationItem.Messages.position)
            is Profile -> setSelectedItem(BottomNavigationItem.Profile.position)
        }
    }
}

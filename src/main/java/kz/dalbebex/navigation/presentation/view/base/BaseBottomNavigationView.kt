/*
 * Item operations addressed by menuPosition, the item's index in the menu. Color arguments are
 * color resource ids, and iconRes is a drawable resource id.
 */
package kz.dalbebex.navigation.presentation.view.base

interface BaseBottomNavigationView {

    fun addBadgeView(layoutRes: Int, menuPosition: Int)

    fun setBadgeCount(
        badgeCount: Int, badgeCountLimit: Int, menuPosition: Int, badgeTextViewId: Int
    )

    fun setIconTintList(menuPosition: Int, stateCheckedColor: Int, stateUncheckedColor: Int)

    fun setTextColor(menuPosition: Int, stateCheckedColor: Int, stateUncheckedColor: Int)

    fun setSelectedItem(menuPosition: Int)

    fun setMenuItemIcon(menuPosition: Int, iconRes: Int)
}

/*
 * Implements the position-based item operations on the Material BottomNavigationView. It takes its
 * first child as the menu view and casts that view's child at a menu index to an item view. Badges
 * are inflated into item views, stay hidden until a positive count arrives, and are tracked in a
 * map keyed by position. So addBadgeView must run before setBadgeCount for the same position.
 * Color resource ids are turned into two-state lists keyed on the checked state.
 */
package kz.dalbebex.navigation.presentation.view.base

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.albevo.sdk.util.Logger
import kz.dalbebex.extensions.getStringLimitedBy
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

abstract class DefaultBaseBottomNavigationView(
    context: Context,
    attrs: AttributeSet
) :
    BottomNavigationView(context, attrs), BaseBottomNavigationView {

    /**
     * Holds at most one badge per menu position, kept in step with the views actually attached.
     */
    private val badgesMap = mutableMapOf<Int, View>()

    override fun addBadgeView(layoutRes: Int, menuPosition: Int) {
        val navigationMenuView = getChildAt(POSITION_NAVIGATION_MENU_VIEW) as BottomNavigationMenuView
        val screensNavigationItem = navigationMenuView.getChildAt(menuPosition) as BottomNavigationItemView
        // Detaching the old badge first prevents stacked badges when one is added twice for a
        // position.
        removeMatchingBadges(menuPosition, screensNavigationItem)
        // The menu view is the parent only for layout params; the badge is attached to the item
        // view instead.
        val badgeView = LayoutInflater.from(context).inflate(layoutRes, navigationMenuView, false)
        badgeView.setGone()
        screensNavigationItem.addView(badgeView)
        badgesMap[menuPosition] = badgeView
    }

    override fun setBadgeCount(
        badgeCount: Int,
        badgeCountLimit: Int,
        menuPosition: Int,
        badgeTextViewId: Int
    ) {
        // No entry means addBadgeView never ran for this position, so the count is logged and
        // dropped.
        val badgeItem = badgesMap[menuPosition]
        if (badgeItem == null) {
            Logger.e(TAG, "Badge on position: $menuPosition, not inflated")
            return
        }
        // A count of 0 hides the badge. A count of 5 shows it with text from getStringLimitedBy
        // using badgeCountLimit.
        if (badgeCount <= NO_BADGE_COUNT) {
            badgeItem.setGone()
        } else {
            badgeItem.setVisible()
            val badgeTextView = badgeItem.findViewById<TextView>(badgeTextViewId)
            badgeTextView.text = badgeCount.getStringLimitedBy(badgeCountLimit)
        }
    }

    override fun setIconTintList(
        menuPosition: Int,
        stateCheckedColor: Int,
        stateUncheckedColor: Int
    ) {
        val bottomViewItem = getBottomViewItemFromPosition(menuPosition)
        bottomViewItem.setIconTintList(getColorStates(stateCheckedColor, stateUncheckedColor))
    }

    override fun setTextColor(menuPosition: Int, stateCheckedColor: Int, stateUncheckedColor: Int) {
        val bottomViewItem = getBottomViewItemFromPosition(menuPosition)
        bottomViewItem.setTextColor(getColorStates(stateCheckedColor, stateUncheckedColor))
    }

    override fun setSelectedItem(menuPosition: Int) {
        menu.getItem(menuPosition).isChecked = true
    }

    override fun setMenuItemIcon(menuPosition: Int, iconRes: Int) {
        val menuView = getChildAt(POSITION_NAVIGATION_MENU_VIEW) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(menuPosition) as BottomNavigationItemView
        itemView.setIcon(ContextCompat.getDrawable(context, iconRes))
    }

    private fun removeMatchingBadges(menuPosition: Int, badgeItem: BottomNavigationItemView) {
        val hasMenuMatchingPosition = badgesMap.containsKey(menuPosition)
        if (!hasMenuMatchingPosition) return

        val inflatedBadge = badgesMap[menuPosition]
        badgeItem.removeView(inflatedBadge)
        badgesMap.remove(menuPosition)
    }

    private fun getBottomViewItemFromPosition(itemPosition: Int): BottomNavigationItemView {
        val bottomNavigationMenuView = getChildAt(POSITION_NAVIGATION_MENU_VIEW) as BottomNavigationMenuView
        return bottomNavigationMenuView.getChildAt(itemPosition) as BottomNavigationItemView
    }

    /**
     * The unchecked spec uses the negated attribute. ColorStateList takes the first matching spec,
     * so checked items get stateCheckedColor and all others stateUncheckedColor.
     */
    private fun getColorStates(stateCheckedColor: Int, stateUncheckedColor: Int): ColorStateList {
        return ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                ContextCompat.getColor(context, stateUncheckedColor),
                ContextCompat.getColor(context, stateCheckedColor)

            )
        )
    }
}

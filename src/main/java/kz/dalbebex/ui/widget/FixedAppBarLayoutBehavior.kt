/*
 * AppBarLayout behavior that skips the default child layout when the bar has no children and
 * delegates to the base behavior otherwise.
 */
package kz.dalbebex.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class FixedAppBarLayoutBehavior : AppBarLayout.Behavior {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        // Returning true reports the layout as handled, so the base logic never runs for an empty
        // bar.
        return if (abl.childCount == NO_CHILDS) {
            true
        } else {
            super.onLayoutChild(parent, abl, layoutDirection)
        }
    }
}

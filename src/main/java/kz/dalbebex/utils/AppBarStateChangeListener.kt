package kz.dalbebex.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Reduces app bar offset changes to two callbacks: collapsed once the absolute offset reaches the
 * total scroll range, expanded otherwise.
 */
abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val offset = abs(verticalOffset)
        // This runs on every offset change, so the callbacks repeat while scrolling.
        if (offset >= appBarLayout.totalScrollRange) {
            onCollapsed()
        } else {
            onExpanded()
        }
    }

    abstract fun onCollapsed()
    abstract fun onExpanded()
}

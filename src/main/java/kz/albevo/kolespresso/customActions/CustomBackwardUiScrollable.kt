package kz.albevo.kolespresso.customActions

import androidx.test.uiautomator.UiScrollable
import androidx.test.uiautomator.UiSelector

/**
 * A UiScrollable whose scrollIntoView checks for the child and then scrolls backward, up to
 * maxSearchSwipes times. It returns true as soon as the child exists under the container, and
 * false once the swipes run out.
 */
class CustomBackwardUiScrollable(
    container: UiSelector
) : UiScrollable(container) {

    // Searches for the child by scrolling backward instead of forward
    override fun scrollIntoView(selector: UiSelector): Boolean {
        val maxSearchSwipes = maxSearchSwipes

        for (x in 0 until maxSearchSwipes) {
            when {
                // The check runs before each scroll, so a child that is already present returns
                // true without any scrolling.
                exists(this.selector.childSelector(selector)) -> return true
            }
            scrollBackward()
        }
        return false
    }
}

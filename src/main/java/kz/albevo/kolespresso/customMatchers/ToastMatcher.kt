package kz.albevo.kolespresso.customMatchers

import android.view.WindowManager
import androidx.test.espresso.Root
import org.hamcrest.Description
import org.hamcrest.TypeSafeMatcher

/**
 * Matches the root of a toast: a toast window whose token is its own application window token,
 * so no activity reference is needed to tell it from the activity's window.
 */
class ToastMatcher : TypeSafeMatcher<Root>() {

    override fun describeTo(description: Description) {
        description.appendText("is toast")
    }

    @Suppress("DEPRECATION")
    override fun matchesSafely(root: Root): Boolean {
        if (root.windowLayoutParams.get().type != WindowManager.LayoutParams.TYPE_TOAST) {
            return false
        }
        val windowToken = root.decorView.windowToken
        return windowToken === root.decorView.applicationWindowToken
    }
}

package kz.albevo.kolespresso.customMatchers

import android.view.View
import androidx.test.espresso.matcher.BoundedMatcher
import com.google.android.material.textfield.TextInputLayout
import org.hamcrest.Description
import org.hamcrest.Matcher
import org.hamcrest.TypeSafeMatcher

/**
 * Matches a TextInputLayout whose hint is [hintText].
 */
fun hasTextInputLayoutHintText(hintText: String): Matcher<View> =
    object : BoundedMatcher<View, TextInputLayout>(TextInputLayout::class.java) {
        override fun describeTo(description: Description) {
            description.appendText("TextInputLayout with hint \"$hintText\"")
        }

        override fun matchesSafely(view: TextInputLayout): Boolean = view.hint?.toString() == hintText
    }

/**
 * Matches the view at [position] among the views [matcher] matches, counted in the order the
 * hierarchy is walked; one matcher instance counts once, so use a new one for each lookup.
 */
fun getViewFromMultipleMatchedViewsAtPosition(matcher: Matcher<View>, position: Int): Matcher<View> =
    object : TypeSafeMatcher<View>() {
        private var currentIndex = 0
        private var matchedView: View? = null

        override fun describeTo(description: Description) {
            description.appendText("view at position $position among: ")
            matcher.describeTo(description)
        }

        override fun matchesSafely(view: View): Boolean {
            if (matchedView == null && matcher.matches(view) && currentIndex++ == position) {
                matchedView = view
            }
            return matchedView === view
        }
    }

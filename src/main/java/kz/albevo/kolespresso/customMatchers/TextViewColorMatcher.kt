package kz.albevo.kolespresso.customMatchers

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.test.espresso.matcher.BoundedMatcher
import org.hamcrest.Description
import org.hamcrest.Matcher

object TextViewColorMatcher {

    /**
     * Matches a TextView whose current text color is [color] (an ARGB int, as Color.parseColor
     * gives).
     */
    fun withTextColor(@ColorInt color: Int): Matcher<View> =
        object : BoundedMatcher<View, TextView>(TextView::class.java) {
            override fun describeTo(description: Description) {
                description.appendText("with text color #${Integer.toHexString(color)}")
            }

            override fun matchesSafely(view: TextView): Boolean = view.currentTextColor == color
        }
}

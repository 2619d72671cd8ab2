package kz.albevo.kolespresso.customMatchers

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.matcher.BoundedMatcher
import org.hamcrest.Description
import org.hamcrest.Matcher

object RecyclerViewMatchers {

    /**
     * Matches a RecyclerView whose adapter holds exactly [itemCount] items; a RecyclerView without
     * an adapter does not match.
     */
    fun hasItemCount(itemCount: Int): Matcher<View> =
        object : BoundedMatcher<View, RecyclerView>(RecyclerView::class.java) {
            override fun describeTo(description: Description) {
                description.appendText("has $itemCount items")
            }

            override fun matchesSafely(view: RecyclerView): Boolean =
                view.adapter?.itemCount == itemCount
        }
}

/*
 * Offers a scrollTo action that works like Espresso's ScrollToAction but accepts a wider set of
 * scroll parents. actionWithAssertions wraps it, so any global assertions registered with
 * ViewActions run before it is performed.
 */
package kz.albevo.kolespresso.customActions

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ListView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.test.espresso.ViewAction
import androidx.test.espresso.action.ScrollToAction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.matcher.ViewMatchers
import org.hamcrest.CoreMatchers
import org.hamcrest.Matcher

object ViewActionsCompat {

    /**
     * Espresso's scrollTo, allowed also inside a NestedScrollView, which the stock action refuses.
     */
    fun scrollTo(): ViewAction = ViewActions.actionWithAssertions(NestedScrollToAction())
}

/**
 * Delegation hands perform, the description and the other members to the stock ScrollToAction;
 * only the constraints are replaced.
 */
private class NestedScrollToAction(
    private val action: ScrollToAction = ScrollToAction()
) : ViewAction by action {

    /**
     * Effective visibility needs the view and all its ancestors to be VISIBLE. The view may sit at
     * any depth below one of the four containers.
     */
    override fun getConstraints(): Matcher<View> = CoreMatchers.allOf(
        ViewMatchers.withEffectiveVisibility(ViewMatchers.Visibility.VISIBLE),
        ViewMatchers.isDescendantOfA(
            CoreMatchers.anyOf(
                ViewMatchers.isAssignableFrom(ScrollView::class.java),
                ViewMatchers.isAssignableFrom(HorizontalScrollView::class.java),
                ViewMatchers.isAssignableFrom(ListView::class.java),
                ViewMatchers.isAssignableFrom(NestedScrollView::class.java)
            )
        )
    )
}

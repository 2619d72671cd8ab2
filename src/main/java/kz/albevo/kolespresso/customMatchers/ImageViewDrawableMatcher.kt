/*
 * Espresso matchers that compare what a view shows with a drawable resource. They load the
 * resource from the view's context and render both drawables into bitmaps through sameImage. Each
 * matcher returns false instead of throwing when the view has the wrong type, holds no drawable or
 * the resource cannot be loaded.
 */
package kz.albevo.kolespresso.customMatchers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import org.hamcrest.Description
import org.hamcrest.TypeSafeMatcher

/**
 * Matches an ImageView showing the drawable [expectedId], compared pixel by pixel; an id of 0
 * matches an ImageView with no drawable.
 */
class ImageViewDrawableMatcher(@DrawableRes private val expectedId: Int) : TypeSafeMatcher<View>(View::class.java) {

    override fun describeTo(description: Description) {
        description.appendText("with drawable from resource id: $expectedId")
    }

    override fun matchesSafely(target: View): Boolean {
        if (target !is ImageView) {
            return false
        }
        // Handled before any loading, because 0 names no resource; a view that has a drawable does
        // not match 0.
        if (expectedId == 0) {
            return target.drawable == null
        }
        val expected = ContextCompat.getDrawable(target.context, expectedId) ?: return false
        // An ImageView without a drawable never matches a non-zero id.
        return target.drawable?.let { sameImage(it, expected) } ?: false
    }
}

/**
 * Matches an ImageView showing the drawable [drawableRes].
 */
fun withDrawable(@DrawableRes drawableRes: Int): TypeSafeMatcher<View> = ImageViewDrawableMatcher(drawableRes)

/**
 * Matches an action menu item view whose icon is the drawable [drawableRes].
 */
fun withActionMenuDrawable(@DrawableRes drawableRes: Int): TypeSafeMatcher<View> =
    object : TypeSafeMatcher<View>(View::class.java) {
        override fun describeTo(description: Description) {
            description.appendText("action menu item with drawable from resource id: $drawableRes")
        }

        override fun matchesSafely(target: View): Boolean {
            // itemData is the MenuItem behind the view; a view of another type, or an item without
            // an icon, gives false.
            val icon = (target as? androidx.appcompat.view.menu.ActionMenuItemView)?.itemData?.icon ?: return false
            val expected = ContextCompat.getDrawable(target.context, drawableRes) ?: return false
            return sameImage(icon, expected)
        }
    }

/**
 * Matches a TextView one of whose compound drawables (start, top, end or bottom) is the drawable
 * [drawableRes].
 */
fun withCompoundDrawable(@DrawableRes drawableRes: Int): TypeSafeMatcher<View> =
    object : TypeSafeMatcher<View>(View::class.java) {
        override fun describeTo(description: Description) {
            description.appendText("with compound drawable from resource id: $drawableRes")
        }

        override fun matchesSafely(target: View): Boolean {
            val textView = target as? android.widget.TextView ?: return false
            val expected = ContextCompat.getDrawable(target.context, drawableRes) ?: return false
            // Both arrays are searched: relative (start, top, end, bottom) and absolute (left,
            // top, right, bottom). The drawable therefore matches however it was set, and null
            // slots are skipped.
            return (textView.compoundDrawablesRelative + textView.compoundDrawables)
                .any { it != null && sameImage(it, expected) }
        }
    }

private fun sameImage(actual: Drawable, expected: Drawable): Boolean {
    // Both drawables are rendered at the expected one's intrinsic size. A drawable without one
    // reports -1, which becomes 1, so a colour drawable, for example, is compared as a single
    // pixel. Because actual is scaled to that size, a copy of the same picture at another size can
    // still match.
    val width = expected.intrinsicWidth.coerceAtLeast(1)
    val height = expected.intrinsicHeight.coerceAtLeast(1)
    return actual.toBitmap(width, height).sameAs(expected.toBitmap(width, height))
}

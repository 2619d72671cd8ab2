/*
 * Gives Espresso view matchers a readable label: NamedViewMatcher wraps any Matcher<View>, passes
 * all matching and describing to it, and returns only the label from toString. The companion
 * factories pair standard Espresso or custom matchers with Russian labels. Factories that take
 * another NamedViewMatcher insert its label through string templates, so nested labels build up,
 * for example "с родителем имеет id \"title\"". The combined withView* helpers pass only a
 * matcher, so their toString is the constructor's default name, while their matching still runs
 * through the nested allOf.
 */
package kz.albevo.kolespresso.named.matchers

import android.graphics.Color
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.matcher.ViewMatchers
import androidx.test.platform.app.InstrumentationRegistry
import kz.albevo.kolespresso.customMatchers.ImageViewDrawableMatcher
import kz.albevo.kolespresso.customMatchers.RecyclerViewMatchers
import kz.albevo.kolespresso.customMatchers.TextViewColorMatcher
import kz.albevo.kolespresso.utils.TextUtils
import org.hamcrest.CoreMatchers
import org.hamcrest.Description
import org.hamcrest.Matcher
import org.hamcrest.TypeSafeMatcher

/**
 * The name is used only by toString, and every Matcher method forwards to the wrapped matcher.
 */
class NamedViewMatcher(
    private val name: String = "",
    private val matcher: Matcher<View>,
) : Matcher<View> {

    /**
     * Label for the step, read by the string templates in the factories below.
     */
    override fun toString(): String = name

    @Deprecated("Deprecated in Java")
    override fun _dont_implement_Matcher___instead_extend_BaseMatcher_() {
        matcher._dont_implement_Matcher___instead_extend_BaseMatcher_()
    }

    override fun describeMismatch(item: Any?, description: Description?) {
        matcher.describeMismatch(item, description)
    }

    /**
     * Espresso failure messages come from this wrapped description, not from the name, so the
     * label does not appear in a mismatch report.
     */
    override fun describeTo(description: Description?) {
        matcher.describeTo(description)
    }

    /**
     * No type check is done here; the wrapped matcher decides how a non-View or null item is
     * handled.
     */
    override fun matches(item: Any?): Boolean = matcher.matches(item)

    companion object {

        // Resolves the id through the instrumented app's resources, so it only works under
        // instrumentation, and an id missing from those resources throws while the matcher is
        // being built.
        fun getResourceName(id: Int): String {
            val targetContext = InstrumentationRegistry.getInstrumentation().targetContext
            return targetContext.resources.getResourceEntryName(id)
        }

        // The inner label is wrapped as "не …", giving a readable negation such as "не
        // отображается".
        fun not(viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("не $viewMatcher", CoreMatchers.not(viewMatcher))
        }

        fun isEnabled(): NamedViewMatcher {
            return NamedViewMatcher("включено", ViewMatchers.isEnabled())
        }

        fun isChecked(): NamedViewMatcher {
            return NamedViewMatcher("отмечено", ViewMatchers.isChecked())
        }

        fun isSelected(): NamedViewMatcher {
            return NamedViewMatcher("выбрано", ViewMatchers.isSelected())
        }

        fun isClickable(): NamedViewMatcher {
            return NamedViewMatcher("кликабельно", ViewMatchers.isClickable())
        }

        fun isRoot(): NamedViewMatcher {
            return NamedViewMatcher("является корневым элементом", ViewMatchers.isRoot())
        }

        // The label is fixed and does not list the parts; a view matches only when every given
        // matcher matches.
        fun allOf(vararg viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("имеет несколько вью:", CoreMatchers.allOf(viewMatcher.asIterable()))
        }

        fun hasErrorText(errorText: String): NamedViewMatcher {
            return NamedViewMatcher("содержит текст с ошибкой $errorText", ViewMatchers.hasErrorText(errorText))
        }

        fun hasItemCount(itemCount: Int): NamedViewMatcher {
            return NamedViewMatcher(
                "содержит количество элементов $itemCount",
                RecyclerViewMatchers.hasItemCount(itemCount)
            )
        }

        // The label does not include the descendant's own label.
        fun hasDescendant(viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("имеет потомка", ViewMatchers.hasDescendant(viewMatcher))
        }

        // Espresso's hasSibling checks the other children of the view's parent against the given
        // matcher.
        fun hasSiblings(viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("имеет родственников", ViewMatchers.hasSibling(viewMatcher))
        }

        fun instanceOf(type: Class<*>): NamedViewMatcher {
            return NamedViewMatcher("относится к типу $type", CoreMatchers.instanceOf(type))
        }

        // The view matches when its class is the given class or a subclass of it.
        fun isAssignableFrom(className: Class<out View>): NamedViewMatcher {
            return NamedViewMatcher("с типом класса $className", ViewMatchers.isAssignableFrom(className))
        }

        fun isCompletelyDisplayed(): NamedViewMatcher {
            return NamedViewMatcher("полностью отображается", ViewMatchers.isCompletelyDisplayed())
        }

        // Any ancestor up the parent chain may match, not just the direct parent.
        fun isDescendantOfA(viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("имеет предка \"$viewMatcher\"", ViewMatchers.isDescendantOfA(viewMatcher))
        }

        fun isDisplayed(): NamedViewMatcher {
            return NamedViewMatcher("отображается", ViewMatchers.isDisplayed())
        }

        // The argument is the percentage of the view's area that must be visible on screen.
        fun isDisplayingAtLeast(displayingAmount: Int): NamedViewMatcher {
            return NamedViewMatcher(
                "отображается хотя бы на $displayingAmount",
                ViewMatchers.isDisplayingAtLeast(displayingAmount)
            )
        }

        // Takes a matcher for one of the view's direct children, not for deeper descendants.
        fun withChild(viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("c ребенком $viewMatcher", ViewMatchers.withChild(viewMatcher))
        }

        // The caller supplies the label, and ImageViewDrawableMatcher checks against the expected
        // drawable id.
        fun withDrawable(name: String, expectedId: Int): NamedViewMatcher {
            return NamedViewMatcher(name, ImageViewDrawableMatcher(expectedId))
        }

        fun withEffectiveVisibility(): NamedViewMatcher {
            // Effective visibility means the view and all of its ancestors are VISIBLE.
            val viewMatcher = ViewMatchers.withEffectiveVisibility(ViewMatchers.Visibility.VISIBLE)
            return NamedViewMatcher("имеет видимый эффект", viewMatcher)
        }

        fun withEffectiveVisibilityGone(): NamedViewMatcher {
            // Matches when the view itself or any of its ancestors is GONE.
            val viewMatcher = ViewMatchers.withEffectiveVisibility(ViewMatchers.Visibility.GONE)
            return NamedViewMatcher("имеет пропадающий эффект", viewMatcher)
        }

        // The resource name is looked up when the matcher is built, so an unknown id fails at that
        // point, before any view is checked.
        fun withId(idRes: Int): NamedViewMatcher {
            return NamedViewMatcher("имеет id \"" + getResourceName(idRes) + "\"", ViewMatchers.withId(idRes))
        }

        fun withParent(viewMatcher: NamedViewMatcher): NamedViewMatcher {
            return NamedViewMatcher("с родителем $viewMatcher", ViewMatchers.withParent(viewMatcher))
        }

        // Compares the candidate with the item view of the holder at the given adapter position in
        // the RecyclerView with this id.
        fun withRecyclerItemView(recyclerViewId: Int, itemPosition: Int): NamedViewMatcher {
            return NamedViewMatcher(
                "с элементом в recyclerView c id \"${getResourceName(recyclerViewId)}\" на позиции $itemPosition",
                object : TypeSafeMatcher<View>() {
                    // This description uses the raw integer id, not the resource name that appears
                    // in the label.
                    override fun describeTo(description: Description?) {
                        description?.appendText("With expected view $recyclerViewId")
                    }

                    // Matches the root item view of the holder at the given adapter position
                    override fun matchesSafely(view: View): Boolean {
                        // The RecyclerView is looked up from the candidate's root view on every
                        // match, so the id must resolve in that view's hierarchy; if it doesn't,
                        // findViewById returns null and the view does not match.
                        val recyclerView = view.rootView.findViewById<RecyclerView>(recyclerViewId) ?: return false
                        // findViewHolderForAdapterPosition gives null when that position has no
                        // laid-out holder, for example when it is scrolled off screen, so the
                        // comparison with null is false and no view matches.
                        val itemView = recyclerView.findViewHolderForAdapterPosition(itemPosition)?.itemView
                        return view == itemView
                    }
                })
        }

        fun withTagValue(viewTag: String): NamedViewMatcher {
            // The tag is compared by equality with the string, so a tag stored as any other type
            // does not match.
            return NamedViewMatcher("имеет тэг \"${viewTag}\"", ViewMatchers.withTagValue(CoreMatchers.`is`(viewTag)))
        }

        fun withText(text: String): NamedViewMatcher {
            return NamedViewMatcher("имеет текст \"$text\"", ViewMatchers.withText(text))
        }

        // The string is resolved only to build the label; matching is done by
        // ViewMatchers.withText against the resource id.
        fun withText(@StringRes textId: Int): NamedViewMatcher {
            val textById = TextUtils().getString(textId)
            return NamedViewMatcher("имеет текст \"$textById\"", ViewMatchers.withText(textId))
        }

        // Color.parseColor runs when the matcher is built, so a string such as "#FF0000" works,
        // but an unknown format throws IllegalArgumentException right away.
        fun withTextColor(color: String): NamedViewMatcher {
            return NamedViewMatcher(
                "c цветом текста $color",
                TextViewColorMatcher.withTextColor(Color.parseColor(color))
            )
        }

        fun withTextContains(text: String): NamedViewMatcher {
            // The substring check is done by NamedViewStringMatcher; no label is passed here.
            return NamedViewMatcher(matcher = ViewMatchers.withText(NamedViewStringMatcher.withStringContains(text)))
        }

        fun withTextMatcher(stringMatcher: NamedViewStringMatcher): NamedViewMatcher {
            return NamedViewMatcher("содержит текст $stringMatcher", ViewMatchers.withText(stringMatcher))
        }

        // Finds the view with viewId inside the item view at that adapter position, so the item
        // must be laid out. The item view's own root does not match, because isDescendantOfA only
        // looks at ancestors.
        fun withViewAtRecyclerItemView(recyclerViewId: Int, recyclerViewItemPosition: Int, viewId: Int): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    isDescendantOfA(withRecyclerItemView(recyclerViewId, recyclerViewItemPosition)),
                    withId(viewId)
                )
            )
        }

        // Limits a text match to views inside the ancestor with this id, which removes matches
        // with the same text on other parts of the screen.
        fun withViewByAncestorAndText(ancestorId: Int, text: String): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    isDescendantOfA(withId(ancestorId)),
                    withText(text)
                )
            )
        }

        fun withViewByIdAndAncestor(viewId: Int, ancestorId: Int): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withId(viewId),
                    isDescendantOfA(withId(ancestorId))
                )
            )
        }

        // Same as the id-and-text helper, except the text check passes when the view's text
        // contains the string.
        fun withViewByIdAndContainsText(viewId: Int, viewText: String): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withId(viewId),
                    withTextContains(viewText)
                )
            )
        }

        fun withViewByIdAndText(viewId: Int, viewText: String): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withId(viewId),
                    withText(viewText)
                )
            )
        }

        // The text is given as a string resource, and withText(Int) matches by resource id.
        fun withViewByIdAndText(viewId: Int, @StringRes viewTextId: Int): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withId(viewId),
                    withText(viewTextId)
                )
            )
        }

        // All three conditions must hold: the direct parent has parentView's id, some ancestor has
        // ancestorId, and the view's class is className or a subclass.
        fun withViewByParentClass(parentView: Int, ancestorId: Int, className: Class<out View>): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withParent(withId(parentView)),
                    isDescendantOfA(withId(ancestorId)),
                    isAssignableFrom(className)
                )
            )
        }

        // The tag check on the parent is only for the direct parent, not for any higher ancestor.
        fun withViewByTagAndParentTag(parentTag: String, viewTag: String): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withParent(withTagValue(parentTag)),
                    withTagValue(viewTag)
                )
            )
        }

        // String-resource version of the helper below; both build the same text-plus-ancestor
        // allOf.
        fun withViewByTextAndAncestor(@StringRes textId: Int, ancestorId: Int): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withText(textId),
                    isDescendantOfA(withId(ancestorId))
                )
            )
        }

        fun withViewByTextAndAncestor(text: String, ancestorId: Int): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withText(text),
                    isDescendantOfA(withId(ancestorId))
                )
            )
        }

        // Picks the view with this id whose parent also holds another child with exactly this
        // text. This helps when the same id repeats, for example across list rows.
        fun withViewIdBySiblings(viewId: Int, siblingText: String): NamedViewMatcher {
            return NamedViewMatcher(
                matcher = allOf(
                    withId(viewId),
                    hasSiblings(withText(siblingText))
                )
            )
        }
    }
}

/*
 * Wraps an Espresso ViewInteraction together with a readable name, so that each action and check
 * is recorded as a named Allure step. Instances come only from the companion factories. These name
 * the view either by its matcher's text, or by a toast or popup text tied to a restricted root.
 * Most methods build a NamedViewAction from a step label plus the view name and pass it to
 * perform, or pass an assertion to check. Both of those return this same instance, so calls chain
 * in order against the one underlying interaction.
 */
package kz.albevo.kolespresso.named.interactions.view

import android.app.Activity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.Espresso
import androidx.test.espresso.UiController
import androidx.test.espresso.ViewAction
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.GeneralLocation
import androidx.test.espresso.action.ScrollToAction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.contrib.RecyclerViewActions
import androidx.test.espresso.matcher.RootMatchers.withDecorView
import androidx.test.espresso.matcher.ViewMatchers.Visibility
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.withEffectiveVisibility
import io.qameta.allure.kotlin.Allure
import kz.albevo.kolespresso.customActions.CustomSwipeActions
import kz.albevo.kolespresso.customActions.ViewActionsCompat
import kz.albevo.kolespresso.customMatchers.ToastMatcher
import kz.albevo.kolespresso.named.assertions.view.NamedViewAssertion
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher
import kz.albevo.kolespresso.named.viewaction.NamedViewAction
import kz.albevo.kolespresso.utils.TextUtils
import org.hamcrest.CoreMatchers.allOf
import org.hamcrest.CoreMatchers.anyOf
import org.hamcrest.CoreMatchers.not
import org.hamcrest.Matcher

/**
 * The constructor is private, so the name and interaction are always paired by a factory in the
 * companion object.
 */
class NamedViewInteraction private constructor(
    private val name: String,
    private val interaction: ViewInteraction,
) {

    fun click(): NamedViewInteraction = perform(
        NamedViewAction(
            name = "Клик на",
            itemName = name,
            action = ViewActions.click(),
        )
    )

    /**
     * The Allure step title is the action's toString, and the Espresso action runs inside that
     * step. If the action throws, the failure happens within the step. apply returns this instance
     * for chaining.
     */
    fun perform(action: NamedViewAction) = apply {
        Allure.step(action.toString()) {
            interaction.perform(action)
        }
    }

    fun scrollTo(): NamedViewInteraction = perform(
        NamedViewAction(
            name = "скролл до",
            itemName = name,
            action = ViewActions.scrollTo()
        )
    )

    /**
     * This only scrolls the RecyclerView. The ViewHolder type argument is just a generic bound; no
     * item action is performed.
     */
    fun scrollToPosition(position: Int) = perform(
        NamedViewAction(
            name = "скролл до позиции $position",
            itemName = name,
            action = RecyclerViewActions.scrollToPosition<RecyclerView.ViewHolder>(position)
        )
    )

    /**
     * actionOnItemAtPosition first scrolls to the position, then clicks that item's view. The
     * interaction must therefore match the RecyclerView itself, not the item.
     */
    fun clickOnPositionAtRecyclerView(viewPosition: Int) = perform(
        NamedViewAction(
            name = "клик по позиции $viewPosition",
            itemName = name,
            action = RecyclerViewActions.actionOnItemAtPosition<RecyclerView.ViewHolder>(
                viewPosition,
                ViewActions.click()
            )
        )
    )

    fun swipeRight(): NamedViewInteraction = perform(
        NamedViewAction(
            name = "свайпает вправо",
            itemName = name,
            action = ViewActions.swipeRight()
        )
    )

    fun swipeLeft() = perform(
        NamedViewAction(
            name = "свайпает влево",
            itemName = name,
            action = ViewActions.swipeLeft()
        )
    )

    /**
     * Runs ViewActions.scrollTo on the item view at viewPosition. This differs from
     * scrollToPosition, which scrolls the list itself.
     */
    fun scrollToPositionAtRecyclerView(viewPosition: Int) = perform(
        NamedViewAction(
            name = "скролл до позиции $viewPosition",
            itemName = name,
            action = RecyclerViewActions.actionOnItemAtPosition<RecyclerView.ViewHolder>(
                viewPosition,
                ViewActions.scrollTo()
            )
        )
    )

    /**
     * The step title joins the view name with the assertion's toString, for example "Проверяем,
     * что 'name' <assertion text>".
     */
    fun check(assertion: NamedViewAssertion) = apply {
        Allure.step("Проверяем, что '$name' $assertion") {
            interaction.check(assertion)
        }
    }

    /**
     * Custom scroll action for inner views
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun nestedScrollToView(): NamedViewAction =
        NamedViewAction(
            name = "Скролл до вью",
            itemName = name,
            action = object : ViewAction {
                // The view must be effectively visible and sit inside one of the three scroll
                // container types. Espresso checks these constraints before it calls perform.
                override fun getConstraints(): Matcher<View> {
                    return allOf(
                        withEffectiveVisibility(Visibility.VISIBLE),
                        isDescendantOfA(
                            anyOf(
                                isAssignableFrom(ScrollView::class.java),
                                isAssignableFrom(HorizontalScrollView::class.java),
                                isAssignableFrom(NestedScrollView::class.java)
                            )
                        )
                    )
                }

                override fun getDescription(): String {
                    return "Scrolls to view"
                }

                // ScrollToAction.perform is called directly, so Espresso checks only the
                // constraints above and not ScrollToAction's own. This is what lets the action run
                // inside a NestedScrollView.
                override fun perform(uiController: UiController, view: View) {
                    ScrollToAction().perform(uiController, view)
                }
            }
        )

    /**
     * The returned NamedViewAction is nested as the action of an outer one. Only the outer
     * action's text becomes the step title.
     */
    fun scrollToField() = perform(
        NamedViewAction(
            name = "скролл до",
            itemName = name,
            action = nestedScrollToView()
        )
    )

    /**
     * No view name is passed to this step. The action runs through the current interaction.
     */
    fun closeKeyboard() = perform(
        NamedViewAction(
            name = "Скрываем клавиатуру",
            itemName = "",
            action = ViewActions.closeSoftKeyboard()
        )
    )

    /**
     * The text is both typed and shown in the step title.
     */
    fun typeText(text: String, closeKeyboard: Boolean) =
        perform(
            NamedViewAction(
                name = "ввод текста \"$text\" в",
                itemName = name,
                action = ViewActions.typeText(text)
            )
        ).run {
            // Both branches yield this same instance, because closeKeyboard also returns it
            // through perform. The keyboard step runs only after typing succeeds.
            if (closeKeyboard) closeKeyboard() else this
        }

    fun pasteText(text: String) = perform(
        NamedViewAction(
            name = "вставляет текст \"$text\" в",
            itemName = name,
            action = ViewActions.replaceText(text)
        )
    )

    fun clearText() = perform(
        NamedViewAction(
            name = "очищает текст в",
            itemName = name,
            action = ViewActions.clearText()
        )
    )

    /**
     * duration defaults to 100. from and to have no defaults, so callers who skip duration must
     * pass them by name.
     */
    fun customSwipe(duration: Int = 100, from: GeneralLocation, to: GeneralLocation) =
        perform(
            NamedViewAction(
                name = "свайп по",
                itemName = name,
                action = CustomSwipeActions().swipeCustom(duration, from, to)
            )
        )

    /**
     * The swipe is wrapped so that displayedArea replaces the swipe's own constraints.
     */
    fun customSwipe(swipeDirection: ViewAction, displayedArea: Matcher<View>) =
        perform(
            NamedViewAction(
                name = "свайп по",
                itemName = name,
                action = getCustomSwipe(swipeDirection, displayedArea)
            )
        )

    /**
     * The caller's ViewAction is used as given, under the generic step label.
     */
    fun customSwipe(swipeAction: ViewAction) =
        perform(
            NamedViewAction(
                name = "свайп по",
                itemName = name,
                action = swipeAction
            )
        )

    fun compatScrollTo(): NamedViewInteraction = perform(
        NamedViewAction(
            name = "скролл до",
            itemName = name,
            action = ViewActionsCompat.scrollTo()
        )
    )

    /**
     * Returns the name, so the interaction prints readably in step titles and messages.
     */
    override fun toString() = name

    companion object {
        /**
         * The step name is the matcher's description, so a long composite matcher produces a long
         * name.
         */
        fun onView(matcher: Matcher<View>): NamedViewInteraction = NamedViewInteraction(matcher.toString(), Espresso.onView(matcher))

        /**
         * Looks the text up in a root chosen by ToastMatcher, not in the activity window. The name
         * shows the text without quotes.
         */
        fun findToast(toastText: String): NamedViewInteraction {
            val toastResource: String = toastText
            return NamedViewInteraction(
                "тоаст с текстом $toastResource",
                Espresso.onView(NamedViewMatcher.withText(toastText))
                    .inRoot(ToastMatcher())
            )
        }

        /**
         * The id is turned into a string by TextUtils, but only for the name. Matching still goes
         * through withText(toastTextId).
         */
        fun findToast(toastTextId: Int): NamedViewInteraction {
            val toastResource: String = TextUtils().getString(toastTextId)
            return NamedViewInteraction(
                "тоаст с текстом \"$toastResource\"",
                Espresso.onView(NamedViewMatcher.withText(toastTextId)).inRoot(
                    ToastMatcher()
                )
            )
        }

        /**
         * Matches the text in any root whose decor view is not this activity's. That covers
         * windows shown on top of the activity.
         */
        fun findToast(toastText: String, activity: Activity): NamedViewInteraction {
            val toastResource: String = toastText
            return NamedViewInteraction(
                "тоаст с текстом $toastResource",
                Espresso.onView(NamedViewMatcher.withText(toastText)).inRoot(
                    withDecorView(not(activity.window.decorView))
                )
            )
        }

        /**
         * Delegates to findDecorView, which uses the same root rule as the String overload above.
         * Only the label differs from findPopup.
         */
        fun findToast(toastTextId: Int, activity: Activity): NamedViewInteraction {
            return findDecorView(toastTextId, activity, "тоаст")
        }

        fun findPopup(popupTextId: Int, activity: Activity): NamedViewInteraction {
            return findDecorView(popupTextId, activity, "всплывающее окно")
        }

        /**
         * viewType only sets the name prefix. For example, "тоаст" with an id whose string is X
         * gives the name "тоаст с текстом \"X\"".
         */
        private fun findDecorView(textId: Int, activity: Activity, viewType: String): NamedViewInteraction {
            val decorViewResource: String = TextUtils().getString(textId)
            return NamedViewInteraction(
                "$viewType с текстом \"$decorViewResource\"",
                Espresso.onView(NamedViewMatcher.withText(textId)).inRoot(
                    withDecorView(not(activity.window.decorView))
                )
            )
        }
    }

    /**
     * Wraps swipeDirection so that Espresso checks displayedArea instead of the swipe's own
     * constraints. The name given here is not the step title, because customSwipe wraps this
     * action again.
     */
    private fun getCustomSwipe(swipeDirection: ViewAction, displayedArea: Matcher<View>): NamedViewAction =
        NamedViewAction(
            name = "Скролл до вью",
            itemName = name,
            action = object : ViewAction {

                override fun getConstraints(): Matcher<View> = displayedArea

                // Reuses the swipe's description, so Espresso messages name the real swipe and not
                // this wrapper.
                override fun getDescription(): String = swipeDirection.description

                override fun perform(uiController: UiController, view: View) {
                    swipeDirection.perform(uiController, view)
                }
            }
        )
}

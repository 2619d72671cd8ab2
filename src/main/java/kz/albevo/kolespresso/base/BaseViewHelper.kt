/*
 * Test helpers for Android UI tests that wrap Espresso, Espresso-Web and UiAutomator calls behind
 * short methods that find views, act on them, assert on them and wait for them. Most finders
 * return a lazy ViewInteraction, DataInteraction or UiObject, and the click, type and check
 * methods act on those results. The wait methods repeat one of the check methods under Awaitility
 * until it passes or 30 seconds (by default) run out. The ui-prefixed methods go through the
 * shared UiDevice instead of the Espresso view hierarchy.
 */
package kz.albevo.kolespresso.base

import android.app.Activity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.DataInteraction
import androidx.test.espresso.Espresso
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.UiController
import androidx.test.espresso.ViewAction
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.GeneralLocation
import androidx.test.espresso.action.ScrollToAction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.assertion.PositionAssertions
import androidx.test.espresso.assertion.ViewAssertions
import androidx.test.espresso.contrib.RecyclerViewActions
import androidx.test.espresso.matcher.RootMatchers
import androidx.test.espresso.matcher.ViewMatchers
import androidx.test.espresso.matcher.ViewMatchers.isDescendantOfA
import androidx.test.espresso.matcher.ViewMatchers.isDisplayingAtLeast
import androidx.test.espresso.web.sugar.Web
import androidx.test.espresso.web.webdriver.DriverAtoms
import androidx.test.espresso.web.webdriver.Locator
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.uiautomator.By
import androidx.test.uiautomator.UiDevice
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiObjectNotFoundException
import androidx.test.uiautomator.UiScrollable
import androidx.test.uiautomator.UiSelector
import androidx.test.uiautomator.Until

import java.util.concurrent.TimeUnit

import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.customActions.CustomBackwardUiScrollable
import kz.albevo.kolespresso.customActions.CustomSwipeActions
import kz.albevo.kolespresso.customActions.CustomUiScrollable
import kz.albevo.kolespresso.customMatchers.ToastMatcher
import kz.albevo.kolespresso.idlingResources.ActivityIdling
import kz.albevo.kolespresso.utils.AnalyticsUtils

import org.awaitility.Awaitility
import org.hamcrest.CoreMatchers
import org.hamcrest.CoreMatchers.allOf
import org.hamcrest.CoreMatchers.anyOf
import org.hamcrest.CoreMatchers.not
import org.hamcrest.Description
import org.hamcrest.Matcher
import org.hamcrest.TypeSafeMatcher
import org.junit.Assert.assertTrue

/**
 * Open base class whose helper methods subclasses inherit; it keeps no state of its own beyond the
 * two fields below.
 */
@Suppress("TooManyFunctions")
open class BaseViewHelper {

    /**
     * Protected so that subclasses can reach it; it is built once per helper instance.
     */
    protected val analyticsUtils = AnalyticsUtils()
    /**
     * UiDevice.getInstance returns the device object tied to the current instrumentation, so every
     * helper instance drives the same device.
     */
    val device: UiDevice = UiDevice.getInstance(InstrumentationRegistry.getInstrumentation())

    /**
     * Matches any view whose text contains the given substring; it is a partial match, unlike the
     * exact findViewByText(String).
     */
    fun findViewByTextContains(text: String): ViewInteraction =
        findViewByText(CoreMatchers.containsString(text))

    /**
     * UiDevice.swipe takes start x, start y, end x, end y and a step count, so this drags upward
     * from (200,200) to (200,100) in 5 steps.
     */
    fun hidePushNotification() {
        device.swipe(200, 200, 200, 100, 5)
    }

    /**
     * Matches only a view that has this id and also has a sibling whose text equals siblingText
     * exactly.
     */
    fun findViewBySiblings(viewId: Int, siblingText: String): ViewInteraction =
        Espresso.onView(
            allOf(
                ViewMatchers.withId(viewId),
                ViewMatchers.hasSibling(ViewMatchers.withText(siblingText))
            )
        )

    /**
     * Reruns checkIsDisplayed until it passes or the timeout in seconds runs out; ignoreExceptions
     * makes a NoMatchingViewException count as another attempt rather than an immediate failure.
     */
    fun waitForView(
        view: ViewInteraction, timeout: Long = 30
    ) {
        Awaitility.await().atMost(timeout, TimeUnit.SECONDS).ignoreExceptions().untilAsserted {
            checkIsDisplayed(view)
        }
    }

    /**
     * Same polling as the ViewInteraction overload, but the timeout is always 30 seconds and the
     * check runs through the adapter data lookup.
     */
    fun waitForView(view: DataInteraction) {
        Awaitility.await().atMost(30, TimeUnit.SECONDS).ignoreExceptions().untilAsserted {
            view.check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
        }
    }

    /**
     * The view must still be in the hierarchy, only not displayed; for a view that has been
     * removed, use waitForViewDisappear instead.
     */
    fun waitForViewNotDisplayed(view: ViewInteraction) {
        Awaitility.await().atMost(30, TimeUnit.SECONDS).ignoreExceptions().untilAsserted {
            view.check(ViewAssertions.matches(not(ViewMatchers.isDisplayed())))
        }
    }

    /**
     * Passes only once no view matches at all, because checkDoesNotExist asserts that the match is
     * absent.
     */
    fun waitForViewDisappear(view: ViewInteraction) {
        Awaitility.await().atMost(30, TimeUnit.SECONDS).ignoreExceptions().untilAsserted {
            checkDoesNotExist(view)
        }
    }

    /**
     * Polls isChecked below for up to 30 seconds; the view must exist and be checkable for the
     * assertion to pass.
     */
    fun waitForChecked(view: ViewInteraction) {
        Awaitility.await().atMost(30, TimeUnit.SECONDS).ignoreExceptions().untilAsserted {
            isChecked(view)
        }
    }

    /**
     * Polls isNotChecked for up to 30 seconds.
     */
    fun waitForNotChecked(view: ViewInteraction) {
        Awaitility.await().atMost(30, TimeUnit.SECONDS).ignoreExceptions().untilAsserted {
            isNotChecked(view)
        }
    }

    fun findViewById(viewId: Int): ViewInteraction = Espresso.onView(ViewMatchers.withId(viewId))

    fun findViewByTextId(viewTextId: Int): ViewInteraction =
        Espresso.onView(ViewMatchers.withText(viewTextId))

    fun findViewByText(viewText: String): ViewInteraction =
        Espresso.onView(ViewMatchers.withText(viewText))

    /**
     * Identical to findViewByTextId; both resolve a string resource id to its text before
     * matching.
     */
    fun findViewByText(viewTextId: Int): ViewInteraction =
        Espresso.onView(ViewMatchers.withText(viewTextId))

    fun findViewByText(viewTextMatcher: Matcher<String>): ViewInteraction =
        Espresso.onView(ViewMatchers.withText(viewTextMatcher))

    fun findViewByIdAndText(viewId: Int, viewTextId: Int): ViewInteraction = findView(
        ViewMatchers.withId(viewId), ViewMatchers.withText(viewTextId)
    )

    fun findViewByIdAndText(viewId: Int, viewText: String): ViewInteraction = findView(
        ViewMatchers.withId(viewId), ViewMatchers.withText(viewText)
    )

    /**
     * Combines all the given matchers with allOf, so a view must satisfy every one of them; with
     * no matchers at all, every view matches.
     */
    fun findView(vararg parameters: Matcher<View>): ViewInteraction = Espresso.onView(
        allOf(parameters.asIterable())
    )

    /**
     * Matches a view with the given text resource anywhere below the view with ancestorId, not
     * only as a direct child.
     */
    fun findViewByTextAndAncestor(text: Int, ancestorId: Int): ViewInteraction = findView(
        ViewMatchers.withText(text), isDescendantOfA(ViewMatchers.withId(ancestorId))
    )

    fun findViewByTextAndAncestor(text: String, ancestorId: Int): ViewInteraction = findView(
        ViewMatchers.withText(text), isDescendantOfA(ViewMatchers.withId(ancestorId))
    )

    /**
     * Targets an element inside a WebView through an XPath locator; the Locator.ID, CLASS_NAME and
     * NAME variants below follow the same pattern.
     */
    fun findWebViewByXpath(xpathValue: String): Web.WebInteraction<Void> {
        return Web.onWebView().withElement(
            DriverAtoms.findElement(Locator.XPATH, xpathValue)
        )
    }

    fun findWebViewById(webViewId: String): Web.WebInteraction<Void> {
        return Web.onWebView().withElement(
            DriverAtoms.findElement(Locator.ID, webViewId)
        )
    }

    fun findWebViewByClass(className: String): Web.WebInteraction<Void> {
        return Web.onWebView().withElement(
            DriverAtoms.findElement(Locator.CLASS_NAME, className)
        )
    }

    fun findWebViewByName(webViewName: String): Web.WebInteraction<Void> {
        return Web.onWebView().withElement(
            DriverAtoms.findElement(Locator.NAME, webViewName)
        )
    }

    /**
     * Goes through UiAutomator instead of Espresso-Web; the returned UiObject is resolved against
     * the screen only when it is used, so a missing element fails at that point and not here.
     */
    fun findWebViewByTextContains(textContains: String): UiObject =
        device.findObject(UiSelector().textContains(textContains))

    fun findWebViewByText(text: String): UiObject =
        device.findObject(UiSelector().text(text))

    /**
     * Requires the view's own tag to equal viewTag and its direct parent's tag to equal parentTag;
     * both are compared with is(), so the match is exact.
     */
    fun findViewByTagAndParentTag(parentTag: String, viewTag: String): ViewInteraction =
        Espresso.onView(
            allOf(
                ViewMatchers.withParent(ViewMatchers.withTagValue(CoreMatchers.`is`(parentTag))),
                ViewMatchers.withTagValue(CoreMatchers.`is`(viewTag))
            )
        )

    fun findViewByTag(viewTag: String): ViewInteraction = Espresso.onView(
        ViewMatchers.withTagValue(CoreMatchers.`is`(viewTag))
    )

    /**
     * onData(allOf()) accepts any data item, so the row is chosen only by position; isDisplayed
     * picks the visible adapter view when more than one shares the id.
     */
    fun findPosition(listView: Int, position: Int): DataInteraction {
        return Espresso.onData(allOf())
            .inAdapterView(
                allOf(ViewMatchers.withId(listView), ViewMatchers.isDisplayed())
            ).atPosition(position)
    }

    /**
     * Closes the soft keyboard after typing so that it does not cover views used by later steps.
     */
    fun type(view: ViewInteraction, text: String): ViewInteraction = view.perform(
        ViewActions.typeText(text), ViewActions.closeSoftKeyboard()
    )

    /**
     * The extension compiles to the same JVM signature (ViewInteraction, String) as the member
     * type above, so it needs a distinct JVM name; inside it, type(this, text) calls the member
     * and not itself.
     */
    @JvmName("typeInfix")
    infix fun ViewInteraction.type(text: String): ViewInteraction = type(this, text)

    /**
     * replaceText sets the text in one step without key events and does not close the keyboard.
     */
    fun pasteText(view: ViewInteraction, text: String): ViewInteraction =
        view.perform(ViewActions.replaceText(text))

    /**
     * Clicks the view first so that its list of items is shown, then picks the String data item at
     * position; there is no inAdapterView, so there must be only one adapter view holding String
     * items.
     */
    fun selectParameter(view: ViewInteraction, position: Int) {
        view.perform(ViewActions.click())
        Espresso.onData(allOf(CoreMatchers.`is`(CoreMatchers.instanceOf(String::class.java))))
            .atPosition(position).perform(ViewActions.click())
    }

    /**
     * Use this instead of scrollTo when the field sits inside a NestedScrollView.
     */
    fun scrollToField(view: ViewInteraction) {
        view.perform(nestedScrollToView())
    }

    /**
     * Espresso checks only this wrapper's getConstraints, which also accepts a NestedScrollView
     * ancestor; the inner ScrollToAction is called directly, so its own narrower constraints are
     * never applied.
     */
    fun nestedScrollToView(): ViewAction {
        return object : ViewAction {
            override fun getConstraints(): Matcher<View> {
                return allOf(
                    ViewMatchers.withEffectiveVisibility(ViewMatchers.Visibility.VISIBLE),
                    isDescendantOfA(
                        anyOf(
                            ViewMatchers.isAssignableFrom(ScrollView::class.java),
                            ViewMatchers.isAssignableFrom(HorizontalScrollView::class.java),
                            ViewMatchers.isAssignableFrom(NestedScrollView::class.java)
                        )
                    )
                )
            }

            override fun getDescription(): String {
                return "Scrolls to view"
            }

            override fun perform(uiController: UiController?, view: View?) {
                ScrollToAction().perform(uiController, view)
            }
        }
    }

    /**
     * Waits up to 30 seconds for the RecyclerView to appear; actionOnItemAtPosition then scrolls
     * the list to viewPosition before it runs scrollTo on that item.
     */
    fun scrollToRecyclerViewPosition(recyclerViewId: Int, viewPosition: Int) {
        val recyclerView = findViewById(recyclerViewId)
        waitForView(recyclerView)
        recyclerView.perform(
            RecyclerViewActions.actionOnItemAtPosition<RecyclerView.ViewHolder>(
                viewPosition,
                ViewActions.scrollTo()
            )
        )
    }

    /**
     * The activity idling resource is registered only for the one displayed check. It is
     * unregistered even if the check throws.
     */
    fun waitForActivity(activity: Class<out FragmentActivity>, expectedView: Int) {
        val activityIdlingResource = ActivityIdling(activity)
        IdlingRegistry.getInstance().register(activityIdlingResource)
        try {
            // Espresso waits until every registered idling resource reports idle before it runs
            // this check, so the actual wait happens on this line.
            findViewById(expectedView).check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
        } finally {
            IdlingRegistry.getInstance().unregister(activityIdlingResource)
        }
    }

    /**
     * Registers and unregisters around findWebViewByClass, while the expected class is given as a
     * web class name instead of a view id.
     */
    fun waitForWebViewActivity(activity: Class<out FragmentActivity>, expectedView: String) {
        val activityIdlingResource = ActivityIdling(activity)
        IdlingRegistry.getInstance().register(activityIdlingResource)
        findWebViewByClass(expectedView)
        IdlingRegistry.getInstance().unregister(activityIdlingResource)
    }

    /**
     * Same matchers as findViewByTextAndAncestor with a String, only given in the opposite order.
     */
    fun findViewByAncestorAndText(ancestorId: Int, text: String): ViewInteraction = findView(
        isDescendantOfA(ViewMatchers.withId(ancestorId)), ViewMatchers.withText(text)
    )

    fun findViewByIdAndAncestor(viewId: Int, ancestorId: Int): ViewInteraction = findView(
        ViewMatchers.withId(viewId), isDescendantOfA(ViewMatchers.withId(ancestorId))
    )

    /**
     * All three conditions must hold: the direct parent has id parentView, some ancestor has id
     * ancestorId, and the view is an instance of className or a subclass of it.
     */
    fun findViewByParentClass(
        parentView: Int,
        ancestorId: Int,
        className: Class<out View>
    ): ViewInteraction = findView(
        ViewMatchers.withParent(ViewMatchers.withId(parentView)),
        isDescendantOfA(ViewMatchers.withId(ancestorId)),
        ViewMatchers.isAssignableFrom(className)
    )

    /**
     * Asserts display first, with no retry, so a view that is not on screen yet fails right away;
     * use clickOnWithWait for views that appear late.
     */
    fun clickOn(view: ViewInteraction) = view
        .check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
        .perform(ViewActions.click())

    /**
     * Waits for up to 30 seconds, then performs the same check and click as clickOn.
     */
    fun clickOnWithWait(view: ViewInteraction): ViewInteraction {
        waitForView(view)
        return clickOn(view)
    }

    fun scrollTo(view: ViewInteraction) = view.perform(ViewActions.scrollTo())

    /**
     * Works on an adapter row, so Espresso scrolls the adapter view to the item before the display
     * check.
     */
    fun clickOn(view: DataInteraction): ViewInteraction {
        return view
            .check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
            .perform(ViewActions.click())
    }

    /**
     * Espresso runs the action to completion before perform returns, so the captured text is set
     * when it is returned; if the view is not a TextView, the constraint fails and perform throws
     * before the cast is reached.
     */
    fun getTextFromView(view: ViewInteraction): String {
        var text = ""
        view.perform(object : ViewAction {
            override fun getConstraints(): Matcher<View> {
                return ViewMatchers.isAssignableFrom(TextView::class.java)
            }

            override fun getDescription(): String {
                return "getting text from a TextView"
            }

            override fun perform(uiController: UiController, view: View) {
                val tv = view as TextView
                text = tv.text.toString()
            }
        })
        return text
    }

    /**
     * Matches the root item view of the row at itemPosition inside the RecyclerView with
     * recyclerViewId, looked up from the candidate view's root.
     */
    fun withRecyclerItemView(recyclerViewId: Int, itemPosition: Int): Matcher<View> {
        return object : TypeSafeMatcher<View>() {

            override fun describeTo(description: Description?) {
                description?.appendText("With expected view $recyclerViewId")
            }

            override fun matchesSafely(view: View): Boolean {
                // The RecyclerView must exist in the same window root, otherwise the cast of the
                // lookup result throws.
                val recyclerView = (view.rootView.findViewById(recyclerViewId) as RecyclerView)
                // Returns null when that position is not laid out (for example, scrolled off
                // screen), and then no view matches.
                val viewHolder =
                    recyclerView.findViewHolderForAdapterPosition(itemPosition)
                val isViewsTheSame = view == viewHolder?.itemView
                return isViewsTheSame
            }
        }
    }

    /**
     * Finds the view with viewId inside the given row; the row must already be laid out, so scroll
     * to it first, for example with scrollToRecyclerViewPosition.
     */
    fun findViewAtRecyclerItemView(
        recyclerViewId: Int,
        recyclerViewItemPosition: Int,
        viewId: Int
    ): ViewInteraction {
        return findView(
            isDescendantOfA(withRecyclerItemView(recyclerViewId, recyclerViewItemPosition)),
            ViewMatchers.withId(viewId)
        )
    }

    /**
     * Looks for the text in any window whose decor view is not the activity's own window, which is
     * where a toast is shown.
     */
    fun findToast(toastTextId: Int, activity: Activity) = findViewByTextId(toastTextId).inRoot(
        RootMatchers.withDecorView(CoreMatchers.not(activity.window.decorView))
    )

    fun findToast(toastText: String, activity: Activity) = findViewByText(toastText).inRoot(
        RootMatchers.withDecorView(CoreMatchers.not(activity.window.decorView))
    )

    /**
     * Chooses the root with ToastMatcher instead of excluding the activity window, so no Activity
     * reference is needed.
     */
    fun findToast(toastText: Int) = findViewByText(toastText).inRoot(
        ToastMatcher()
    )

    fun findToast(toastText: String) = findViewByText(toastText).inRoot(
        ToastMatcher()
    )

    /**
     * Matches the snackbar message view by its id snackbar_text and its exact text.
     */
    fun getSnackBarByMessageId(messageId: Int) = findView(
        ViewMatchers.withId(R.id.snackbar_text), ViewMatchers.withText(messageId)
    )

    fun getSnackBarByText(messageText: String) = findView(
        ViewMatchers.withId(R.id.snackbar_text), ViewMatchers.withText(messageText)
    )

    fun getSnackBar() = findViewById(R.id.snackbar_text)

    fun waitForIdle() {
        device.waitForIdle()
    }

    fun uiWaitForView(resPackage: String, resId: String) {
        // Waits up to 30 * 1000 ms = 30 seconds; the result of the wait is discarded, so the
        // method returns normally even when the view never appears.
        device.wait(
            Until.findObject(By.res(resPackage, resId)), 30 * 1000
        )
    }

    fun uiFindViewByText(elementName: String) = device.findObject(UiSelector().text(elementName))

    fun uiFindViewById(resourceId: String): UiObject =
        device.findObject(UiSelector().resourceId(resourceId))

    /**
     * Checks once and returns false at once if nothing matches; there is no waiting.
     */
    fun isUiSelectorExists(elementName: String) =
        device.findObject(UiSelector().textContains(elementName)).exists()

    /**
     * Scrolls the container with resource id viewId until an element whose text contains
     * elementName is in view.
     */
    @Throws(UiObjectNotFoundException::class)
    fun uiScrollToSelector(viewId: String, elementName: String) {
        val list = CustomUiScrollable(UiSelector().resourceId(viewId))
        list.scrollIntoView(UiSelector().textContains(elementName))
    }

    /**
     * Same search as uiScrollToSelector(viewId, elementName), but it goes through
     * CustomBackwardUiScrollable.
     */
    @Throws(UiObjectNotFoundException::class)
    fun uiScrollUpToSelector(viewId: String, elementName: String) {
        val list = CustomBackwardUiScrollable(UiSelector().resourceId(viewId))
        list.scrollIntoView(UiSelector().textContains(elementName))
    }

    /**
     * Uses the first scrollable container on screen and needs the exact text, unlike the viewId
     * overload, which matches text that contains the name.
     */
    @Throws(UiObjectNotFoundException::class)
    fun uiScrollToSelector(elementName: String) {
        val list = UiScrollable(UiSelector().scrollable(true))
        list.scrollIntoView(UiSelector().text(elementName))
    }

    /**
     * Fails with UiObjectNotFoundException when no element with text containing elementName is on
     * screen at this moment; it does not wait.
     */
    @Throws(UiObjectNotFoundException::class)
    fun uiClickOnSelector(elementName: String) {
        device.findObject(UiSelector().textContains(elementName)).click()
    }

    /**
     * Waits up to 10000 ms for an exact text match, fails the test if none appears, then clicks
     * it.
     */
    fun uiClickOnSelectorWithText(elementName: String) {
        val uiSelector = By.text(elementName)
        assertTrue(device.wait(Until.hasObject(uiSelector), 10000))
        device.findObject(uiSelector).click()
    }

    /**
     * Same 10 second wait as uiClickOnSelectorWithText, but when nothing appears it skips the
     * click and does not fail.
     */
    fun uiClickOnSelectorIfDisplayed(elementName: String) {
        val uiSelector = By.text(elementName)
        if (device.wait(Until.hasObject(uiSelector), 10000)) {
            device.findObject(uiSelector).click()
        }
    }

    /**
     * The element must exist within 10 seconds or the assertion fails; click can still throw if it
     * vanishes in between.
     */
    @Throws(UiObjectNotFoundException::class)
    fun clickOnSelectorById(resourceId: String) {
        val element = uiFindViewById(resourceId)
        assertTrue(element.waitForExists(10000))
        element.click()
    }

    fun uiWaitForViewByText(elementName: String) {
        assertTrue(device.wait(Until.hasObject(By.text(elementName)), 10000))
    }

    /**
     * Unlike uiWaitForViewByText, a partial text match is enough here.
     */
    fun uiWaitForViewByTextContains(elementName: String) {
        assertTrue(
            device
                .findObject(
                    UiSelector().textContains(elementName)
                ).waitForExists(
                    10000
                )
        )
    }

    fun uiWaitForViewById(resourceId: String) {
        assertTrue(uiFindViewById(resourceId).waitForExists(10000))
    }

    /**
     * Checks whether the element with text containing elementText lies completely above the view
     * with matcherId; on failure it swipes the resourceId view once and tries again. For example,
     * with swipeCount 3 there are at most 3 position checks and 3 swipes, then one final display
     * check, whose failure fails the test.
     */
    fun swipeUntilExists(
        elementText: String,
        resourceId: Int,
        swipeCount: Int,
        matcherId: Int
    ) {
        val swipe = CustomSwipeActions().swipeCustom(
            1000, GeneralLocation.CENTER, GeneralLocation.TOP_CENTER
        )
        var swipedCount = 0
        // Built once; Espresso looks the view up again on every check, so it sees each new scroll
        // position.
        val uiElement = Espresso.onView(ViewMatchers.withText(CoreMatchers.containsString(elementText)))
        // With swipeCount 0 or less the loop is skipped and only the final display check runs.
        while (swipedCount < swipeCount) {
            try {
                uiElement.check(
                    PositionAssertions.isCompletelyAbove(ViewMatchers.withId(matcherId))
                )
                return
            } catch (e: Throwable) {
                findViewById(resourceId).perform(
                    swipe
                )
                swipedCount++
            }
        }
        // This final check asks only for display, not for the position relation tested in the
        // loop.
        uiElement.check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
    }

    /**
     * Same loop as the text overload, but the swipe is wrapped by getCustomSwipe so it runs even
     * when the swiped view is only 1% visible.
     */
    fun swipeUntilExists(
        uiElement: ViewInteraction,
        resourceId: Int,
        swipeCount: Int,
        matcherId: Int
    ) {
        val swipe = CustomSwipeActions().swipeCustom(
            1000, GeneralLocation.CENTER, GeneralLocation.TOP_CENTER
        )
        var swipedCount = 0
        while (swipedCount < swipeCount) {
            try {
                uiElement.check(
                    PositionAssertions.isCompletelyAbove(ViewMatchers.withId(matcherId))
                )
                return
            } catch (e: Throwable) {
                findViewById(resourceId).perform(
                    getCustomSwipe(swipe, isDisplayingAtLeast(1))
                )
                swipedCount++
            }
        }
        uiElement.check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
    }

    /**
     * Swipes from the center toward the bottom center instead of the top, which moves the content
     * the other way; the checks and count work as in swipeUntilExists.
     */
    fun swipeUpUntilExists(
        uiElement: ViewInteraction,
        resourceId: Int,
        swipeCount: Int,
        matcherId: Int
    ) {
        val swipe = CustomSwipeActions().swipeCustom(
            1000, GeneralLocation.CENTER, GeneralLocation.BOTTOM_CENTER
        )
        var swipedCount = 0
        while (swipedCount < swipeCount) {
            try {
                uiElement.check(
                    PositionAssertions.isCompletelyAbove(ViewMatchers.withId(matcherId))
                )
                return
            } catch (e: Throwable) {
                findViewById(resourceId).perform(
                    getCustomSwipe(swipe, isDisplayingAtLeast(1))
                )
                swipedCount++
            }
        }
        uiElement.check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
    }

    /**
     * Espresso enforces only this wrapper's constraints, so displayedArea replaces whatever
     * constraints swipeDirection declares; the description and the actual motion come from
     * swipeDirection.
     */
    fun getCustomSwipe(
        swipeDirection: ViewAction,
        displayedArea: Matcher<View>
    ): ViewAction {
        return object : ViewAction {
            override fun getConstraints(): Matcher<View> {
                return displayedArea
            }

            override fun getDescription(): String {
                return swipeDirection.description
            }

            override fun perform(uiController: UiController?, view: View?) {
                swipeDirection.perform(uiController, view)
            }
        }
    }

    fun checkIsDisplayed(view: ViewInteraction): ViewInteraction {
        return view.check(ViewAssertions.matches(ViewMatchers.isDisplayed()))
    }

    /**
     * Matches by exact text and fails at once if the view is missing or hidden; there is no wait.
     */
    fun checkIsDisplayed(text: String): ViewInteraction =
        findViewByText(text).check(ViewAssertions.matches(ViewMatchers.isDisplayed()))

    fun checkIsClickable(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.isClickable()))

    /**
     * Passes only when a matching view exists and is hidden; when no view matches, this throws, so
     * use checkDoesNotExist for removed views.
     */
    fun checkIsNotDisplayed(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.matches(CoreMatchers.not(ViewMatchers.isDisplayed())))

    fun checkDoesNotExist(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.doesNotExist())

    fun checkIsSelected(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.isSelected()))

    fun checkIsNotSelected(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.matches(CoreMatchers.not(ViewMatchers.isSelected())))

    /**
     * Despite the name, this asserts rather than returning a Boolean; a failing assertion throws.
     */
    fun isChecked(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.isChecked()))

    fun isNotChecked(view: ViewInteraction): ViewInteraction =
        view.check(ViewAssertions.matches(CoreMatchers.not(ViewMatchers.isChecked())))

    fun hasError(view: ViewInteraction, errorText: String): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.hasErrorText(errorText)))

    /**
     * Passes whenever the current error text differs from errorText, including when there is no
     * error at all.
     */
    fun hasNotError(view: ViewInteraction, errorText: String): ViewInteraction =
        view.check(ViewAssertions.matches(CoreMatchers.not(ViewMatchers.hasErrorText(errorText))))

    fun clearText(view: ViewInteraction): ViewInteraction =
        view.perform(ViewActions.clearText())

    fun checkWithText(
        view: ViewInteraction,
        text: Int
    ): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.withText(text)))

    /**
     * The resource id is resolved to its string, and the check passes for any other text,
     * including empty text.
     */
    fun checkWithoutText(
        view: ViewInteraction,
        text: Int
    ): ViewInteraction =
        view.check(ViewAssertions.matches(CoreMatchers.not(ViewMatchers.withText(text))))

    fun checkWithText(view: ViewInteraction, text: String): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.withText(text)))

    fun checkWithText(view: ViewInteraction, stringMatcher: Matcher<String>): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.withText(stringMatcher)))

    /**
     * Substring match, so it also passes when the text equals the given value exactly.
     */
    fun checkContainsText(view: ViewInteraction, text: String): ViewInteraction =
        view.check(ViewAssertions.matches(ViewMatchers.withText(CoreMatchers.containsString(text))))

    /**
     * Matches when any view below the given one, at any depth, has exactly this text.
     */
    fun checkHasDescendantWithText(view: ViewInteraction, text: String): ViewInteraction =
        view.check(
            ViewAssertions.matches(
                ViewMatchers.hasDescendant(
                    ViewMatchers.withText(text)
                )
            )
        )
}

/*
 * Base page object for Android UI tests, wrapping Espresso view checks, Espresso-Web calls,
 * UiAutomator lookups and Intents checks into one-call helpers that subclasses build screen steps
 * from. Most Espresso helpers build a matcher or assertion, run it through NamedViewInteraction
 * and return the interaction so callers can chain further checks. Report-visible helpers wrap
 * their work in Allure.step, which records a step and returns the block's value. Wait helpers poll
 * an ordinary check with Awaitility until it stops throwing, and swipe helpers alternate a
 * position check with a swipe for a bounded number of rounds. The lookup passed to the constructor
 * is only stored and shown by toString, and analyticsUtils is the only other state.
 */
package kz.albevo.kolespresso.base

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.UiController
import androidx.test.espresso.ViewAction
import androidx.test.espresso.action.GeneralLocation
import androidx.test.espresso.intent.Intents
import androidx.test.espresso.intent.matcher.IntentMatchers
import androidx.test.uiautomator.By
import androidx.test.uiautomator.BySelector
import androidx.test.uiautomator.UiObject2
import androidx.test.uiautomator.UiObjectNotFoundException
import androidx.test.uiautomator.UiScrollable
import androidx.test.uiautomator.Until

import io.qameta.allure.kotlin.Allure

import java.util.concurrent.TimeUnit

import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.customActions.CustomBackwardUiScrollable
import kz.albevo.kolespresso.customActions.CustomSwipeActions
import kz.albevo.kolespresso.customActions.CustomUiScrollable
import kz.albevo.kolespresso.customMatchers.withActionMenuDrawable
import kz.albevo.kolespresso.customMatchers.withCompoundDrawable
import kz.albevo.kolespresso.idlingResources.ActivityIdling
import kz.albevo.kolespresso.named.assertions.view.NamedViewAssertion
import kz.albevo.kolespresso.named.assertions.webview.NamedWebViewAssertion
import kz.albevo.kolespresso.named.atom.NamedStringAtom
import kz.albevo.kolespresso.named.interactions.view.NamedViewInteraction
import kz.albevo.kolespresso.named.interactions.webview.NamedWebViewInteraction
import kz.albevo.kolespresso.named.matchers.NamedCoreMatcher
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher
import kz.albevo.kolespresso.named.matchers.NamedViewStringMatcher
import kz.albevo.kolespresso.named.namedassert.NamedAssert
import kz.albevo.kolespresso.named.uiautomator.NamedUiObject
import kz.albevo.kolespresso.named.uiautomator.NamedUiResource
import kz.albevo.kolespresso.named.uiautomator.NamedUiSelector
import kz.albevo.kolespresso.named.viewaction.NamedViewAction
import kz.albevo.kolespresso.utils.AnalyticsUtils

import org.awaitility.Awaitility.await
import org.hamcrest.Matcher

/**
 * Базовый класс для создания screen объектов.
 * Создает матчеры для действий и проверок
 *
 * @param lookup Матчер на экран в целом
 */
open class BaseScreen<Lookup>(val lookup: Lookup) {
  /**
   * One AnalyticsUtils instance per screen object, protected so subclasses can use it; nothing in
   * this class reads it.
   */
  protected val analyticsUtils = AnalyticsUtils()

  override fun toString(): String {
    // The label stays BaseRobot, so report and log output names the lookup under that prefix for
    // every subclass.
    return "BaseRobot(lookup=$lookup)"
  }

  //region METHODS_FOR_SCREENS
  fun typeText(viewMatcher: Matcher<View>, text: String, closeKeyboard: Boolean = true): NamedViewInteraction {
    // closeKeyboard defaults to true and is passed through unchanged to the wrapped typeText
    // action.
    return NamedViewInteraction.onView(viewMatcher).typeText(text, closeKeyboard)
  }

  fun pasteText(viewMatcher: Matcher<View>, messageText: String): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher)
        .pasteText(messageText)
  }

  fun scrollTo(viewMatcher: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher)
        .scrollTo()
  }

  fun scrollTo(viewMatcher: Matcher<View>): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher)
        .scrollTo()
  }

  fun scrollToPosition(viewMatcher: Matcher<View>, position: Int): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher).scrollToPosition(position)
  }

  /**
   * Passes when any descendant of the matched view has exactly this text, not the view itself.
   */
  fun checkHasDescendantWithText(viewMatcher: NamedViewMatcher, text: String): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher)
        .check(NamedViewAssertion.matches(NamedViewMatcher.hasDescendant(NamedViewMatcher.withText(text))))
  }

  fun compatScrollTo(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).compatScrollTo()
  }

  fun scrollToField(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).scrollToField()
  }

  fun checkWithText(view: NamedViewMatcher, stringMatcher: NamedViewStringMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.matches(NamedViewMatcher.withTextMatcher(stringMatcher)))
  }

  fun checkWithText(view: NamedViewMatcher, text: String): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.withText(text)))
  }

  /**
   * Builds the same descendant-with-exact-text assertion as checkHasDescendantWithText; the text
   * is looked for among descendants of the matched view.
   */
  fun checkWithTextOfAncestor(view: NamedViewMatcher, text: String): NamedViewInteraction {
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.matches(NamedViewMatcher.hasDescendant(NamedViewMatcher.withText(text))))
  }

  /**
   * Like checkWithTextOfAncestor, but a descendant only has to contain the text, so for example
   * "Сумма" also matches "Сумма: 100".
   */
  fun checkContainsTextOfAncestor(view: NamedViewMatcher, text: String): NamedViewInteraction {
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.matches(NamedViewMatcher.hasDescendant(NamedViewMatcher.withTextContains(text))))
  }

  /**
   * This overload takes a string resource id, so the expected text is resolved from resources and
   * not compared as a number.
   */
  fun checkWithText(view: NamedViewMatcher, text: Int): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.withText(text)))
  }

  fun checkWithoutText(view: NamedViewMatcher, textId: Int): NamedViewInteraction {
    // Passes when the view exists but its text differs from the resource string; a missing view
    // still fails the check.
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.matches(NamedCoreMatcher.not(NamedViewMatcher.withText(textId))))
  }

  fun checkContainsText(view: NamedViewMatcher, text: String): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.withTextContains(text)))
  }

  /**
   * Looks the element up once with a text-contains selector and returns the result of exists(),
   * unlike the uiWaitFor helpers below, which poll with a timeout.
   */
  fun isUiSelectorExists(elementName: String): Boolean {
    val selector = NamedUiSelector.textContains(elementName)
    return NamedUiObject.findObject(selector).exists()
  }

  fun checkIsDisplayed(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.isDisplayed()))
  }

  fun checkIsDisplayed(viewInteraction: NamedViewInteraction): NamedViewInteraction {
    // Reuses an interaction the caller already built, which lets waitForView(NamedViewInteraction)
    // retry the same lookup.
    return viewInteraction.check(NamedViewAssertion.matches(NamedViewMatcher.isDisplayed()))
  }

  fun checkIsClickable(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.isClickable()))
  }

  fun checkIsNotDisplayed(view: NamedViewMatcher): NamedViewInteraction {
    // Asserts through matches(not(isDisplayed())), so the view must still be in the hierarchy;
    // checkDoesNotExist covers a view that was removed.
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.matches(NamedCoreMatcher.not(NamedViewMatcher.isDisplayed())))
  }

  fun checkDoesNotExist(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.doesNotExist())
  }

  fun checkIsSelected(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.isSelected()))
  }

  fun isEnabled(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.isEnabled()))
  }

  fun isNotChecked(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedCoreMatcher.not(NamedViewMatcher.isChecked())))
  }

  fun isChecked(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.isChecked()))
  }

  fun checkIsChecked(view: NamedViewMatcher): NamedViewInteraction {
    // Builds the same assertion as isChecked; both names exist so tests can use either.
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.isChecked()))
  }

  fun checkIsNotSelected(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedCoreMatcher.not(NamedViewMatcher.isSelected())))
  }

  fun swipeLeft(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).swipeLeft()
  }

  fun swipeRight(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).swipeRight()
  }

  fun clearText(view: NamedViewMatcher): NamedViewInteraction {
    return NamedViewInteraction.onView(view).clearText()
  }

  fun hasError(view: NamedViewMatcher, errorText: String): NamedViewInteraction {
    return NamedViewInteraction.onView(view).check(NamedViewAssertion.matches(NamedViewMatcher.hasErrorText(errorText)))
  }

  fun hasNotError(view: NamedViewMatcher, errorText: String): NamedViewInteraction {
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.matches(NamedCoreMatcher.not(NamedViewMatcher.hasErrorText(errorText))))
  }

  fun checkActionMenuDrawable(viewMatcher: NamedViewMatcher, stepName: String, drawableRes: Int): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher)
        .check(NamedViewAssertion.matches(NamedViewMatcher(stepName, withActionMenuDrawable(drawableRes))))
  }

  fun checkCompoundMenuDrawable(viewMatcher: NamedViewMatcher, stepName: String, drawableRes: Int): NamedViewInteraction {
    return NamedViewInteraction.onView(viewMatcher)
        .check(NamedViewAssertion.matches(NamedViewMatcher(stepName, withCompoundDrawable(drawableRes))))
  }

  fun checkDrawableTag(view: NamedViewMatcher, drawableTagName: String, drawableId: Int): NamedViewInteraction {
    return NamedViewInteraction.onView(view)
        .check(NamedViewAssertion.equalToDrawable(drawableTagName, drawableId))
  }

  fun getSnackBar(): NamedViewInteraction {
    // Matches the snackbar text view by id through this module's R, so any visible snackbar
    // message matches, whatever its text.
    return NamedViewInteraction.onView(NamedViewMatcher.withId(R.id.snackbar_text))
  }

  fun getSnackBarByText(messageText: String): NamedViewInteraction {
    // allOf requires both the snackbar id and the exact message, so a snackbar with other text
    // does not match.
    return NamedViewInteraction.onView(
        NamedCoreMatcher.allOf(
            NamedViewMatcher.withId(R.id.snackbar_text),
            NamedViewMatcher.withText(messageText)
        )
    )
  }

  fun getSnackBarByMessageId(messageId: Int): NamedViewInteraction {
    return NamedViewInteraction.onView(
        NamedCoreMatcher.allOf(
            NamedViewMatcher.withId(R.id.snackbar_text),
            NamedViewMatcher.withText(messageId)
        )
    )
  }

  fun getTextFromView(view: NamedViewInteraction): String {
    // Holds the text captured by the anonymous action below; it stays empty until perform has run.
    var textViewValue = ""
    view.perform(
        NamedViewAction("Возвращает текст из вью", "$view", object : ViewAction {
          override fun getConstraints(): Matcher<View> {
            // Restricting the action to TextView subclasses is what makes the cast in perform
            // hold.
            return NamedViewMatcher.isAssignableFrom(TextView::class.java)
          }

          override fun perform(uiController: UiController, view: View) {
            // Espresso runs the action on the main thread before view.perform returns, so the
            // captured value is set by the time the method returns it.
            textViewValue = (view as TextView).text.toString()
          }

          override fun getDescription(): String {
            return "возвращает текст из TextView"
          }
        })
    )
    return textViewValue
  }

  fun getTextFromWebView(webView: NamedWebViewInteraction): String {
    // The !! turns a null text result into a NullPointerException, and waitForWebView counts that
    // as a failed read and retries.
    return webView.getText()!!.get()
  }

  //endregion

  //region METHODS_FOR_SCREENS_BUT_NO_ALLURE_STEP
  private fun click(viewMatcher: Matcher<View>): NamedViewInteraction {
    // Kept private and without its own step; public callers reach it only after waiting, as
    // clickOnWithWait does.
    return NamedViewInteraction.onView(viewMatcher)
        .click()
  }
  //endregion

  //region methods for tests
  fun clickOnWithWait(view: NamedViewMatcher) {
    // Waiting first (up to 30 seconds by default) makes the click work on views that appear late;
    // the click itself runs only if the wait succeeds.
    waitForView(view)
    click(view)
  }
  //endregion

  //region uiAutomator
  fun uiWaitForView(resPackage: String, resId: String) {
    // By.res takes the package and the bare id separately, for example a package plus
    // "login_button".
    val selector = By.res(resPackage, resId)
    Allure.step("Ожидает появление вью $resId в пакете $resPackage}") {
      // Blocks for up to 30 * 1000 = 30000 ms; the object the wait returns is discarded, so this
      // step does not assert that the view appeared.
      NamedUiObject.device.wait(Until.findObject(selector), 30 * 1000)
    }
  }

  fun uiWaitForView(uiObject: NamedUiObject) {
    NamedAssert.assertTrueWithoutStep(
        NamedAssert(value = uiObject.waitForExists(1_0000))
    )
  }

  fun uiWaitForViewByText(elementName: String) {
    val selector = By.text(elementName)
    // Until.hasObject polls for an element whose text equals elementName exactly for up to 10000
    // ms and yields true or false, which the next line asserts.
    val assertValue = NamedUiObject.wait(Until.hasObject(selector), 1_0000)
    NamedAssert.assertTrue(NamedAssert(value = assertValue))
  }

  fun uiWaitForViewByTextContains(elementName: String) {
    // Unlike uiWaitForViewByText, this matches any element whose text contains elementName.
    val uiObject = NamedUiObject.findObject(NamedUiSelector.textContains(elementName))
    NamedAssert.assertTrue(NamedAssert(value = uiObject.waitForExists(1_0000)))
  }

  fun uiWaitUntilViewIsGone(timeout: Long = 1_000L, uiResource: NamedUiResource) {
    // Selects by the full resource name the NamedUiResource reports, not by a separate package and
    // id.
    val selector = By.res(uiResource.getResourceName())
    Allure.step("Ожидает когда пропадет вью $uiResource") {
      // The default timeout is only 1000 ms, and the wait result is ignored, so a view that stays
      // visible does not fail this step.
      NamedUiObject.device.wait(Until.gone(selector), timeout)
    }
  }

  fun uiWaitUntilViewIsGoneByText(timeout: Long = 1_000L, uiResource: NamedUiResource) {
    // Same wait as uiWaitUntilViewIsGone, but the resource name is matched as the element's
    // visible text.
    val selector = By.text(uiResource.getResourceName())
    Allure.step("Ожидает когда пропадет вью $uiResource") {
      NamedUiObject.device.wait(Until.gone(selector), timeout)
    }
  }

  @Throws(UiObjectNotFoundException::class)
  fun uiScrollToSelector(viewId: String, elementName: String) {
    // The scroll container is found by resource id and the target by text-contains; a missing
    // container makes scrollIntoView throw UiObjectNotFoundException, as declared.
    val customScrollable = CustomUiScrollable(NamedUiSelector.resourceId(viewId).uiSelector)
    customScrollable.scrollIntoView(NamedUiSelector.textContains(elementName).uiSelector)
  }

  @Throws(UiObjectNotFoundException::class)
  fun uiScrollToSelector(elementName: String) {
    // Uses the first scrollable container on screen and an exact text match, unlike the id-based
    // overload above.
    val scrollable = UiScrollable(NamedUiSelector.scrollable(true).uiSelector)
    scrollable.scrollIntoView(NamedUiSelector.text(elementName).uiSelector)
  }

  @Throws(UiObjectNotFoundException::class)
  fun uiScrollUpToSelector(viewId: String, elementName: String) {
    // Same lookup as uiScrollToSelector(viewId, elementName), but through
    // CustomBackwardUiScrollable.
    val customScrollable = CustomBackwardUiScrollable(NamedUiSelector.resourceId(viewId).uiSelector)
    customScrollable.scrollIntoView(NamedUiSelector.textContains(elementName).uiSelector)
  }

  fun uiClickOnSelector(uiObject: NamedUiObject): Boolean {
    // Clicks immediately without waiting and hands the click's Boolean result back to the caller.
    return uiObject.click()
  }

  fun clickOnSelector(uiObject: NamedUiObject) {
    // Waits up to 10000 ms for the object and fails the test before any click is attempted if it
    // never appears.
    NamedAssert.assertTrueWithoutStep(
        NamedAssert(value = uiObject.waitForExists(1_0000))
    )
    uiObject.click()
  }

  fun pressBack(): Boolean {
    // Allure.step returns the block's value, so the caller gets the Boolean from
    // UiDevice.pressBack.
    return Allure.step("Нажимает на кнопку Назад") {
      NamedUiObject.device.pressBack()
    }
  }

  fun hidePushNotification() {
    Allure.step("Прячем пуш-уведомления") {
      // свайп снизу вверх, убираем пуш
      NamedUiObject.swipe(200, 200, 200, 100, 5)
    }
  }

  /**
   * Кликает по первому ui элементу с предоставленным текстом, который появится на экране
   * @param elementName - имя элемента с текстом, по которому можно нажать
   */
  fun uiClickOnSelectorIfDisplayed(elementName: String) {
    val selector = By.text(elementName)
    Allure.step("Кликает по селектору $elementName после отображения") {
      // If nothing with this exact text shows up within 10000 ms the step ends quietly without
      // clicking, so callers can use it for optional dialogs.
      if (NamedUiObject.device.wait(Until.hasObject(selector), 1_0000)) {
        NamedUiObject.device.findObject(selector).click()
      }
    }
  }

  fun uiClickOnSelectorWithText(elementName: String) {
    val selector = By.text(elementName)
    Allure.step("Кликает по селектору $elementName с ожиданием") {
      // Unlike uiClickOnSelectorIfDisplayed, a missing element fails the assert on the next line,
      // so the click only runs once the element is present.
      val assertValue = NamedUiObject.device.wait(Until.hasObject(selector), 1_0000)

      NamedAssert.assertTrue(NamedAssert("", assertValue))
      NamedUiObject.device.findObject(selector).click()
    }
  }

  //endregion

  //region WebView
  fun find(namedWebViewInteraction: NamedWebViewInteraction): NamedWebViewInteraction {
    // Only records a report step and returns the same interaction; no lookup happens here.
    return Allure.step("Находит на веб вью $namedWebViewInteraction") {
      namedWebViewInteraction
    }
  }

  fun checkXpathWithText(namedWebViewInteraction: NamedWebViewInteraction, text: String): NamedWebViewInteraction {
    return namedWebViewInteraction.check(
        NamedWebViewAssertion.webMatches(
            NamedStringAtom.getText(), NamedViewStringMatcher.equalTo(text)
        )
    )
  }

  fun checkXpathWithContainsText(namedWebViewInteraction: NamedWebViewInteraction, text: String): NamedWebViewInteraction {
    // Passes when the element's text contains the expected text; checkWebViewWithText below builds
    // the same assertion.
    return namedWebViewInteraction.check(
        NamedWebViewAssertion.webMatches(
            NamedStringAtom.getText(), NamedViewStringMatcher.withStringContains(text)
        )
    )
  }

  fun checkWebViewWithText(webView: NamedWebViewInteraction,
                           text: String): NamedWebViewInteraction {
    return webView.check(NamedWebViewAssertion.webMatches(
        NamedStringAtom.getText(), NamedViewStringMatcher.withStringContains(text)))
  }

  fun clickOn(webView: NamedWebViewInteraction): NamedWebViewInteraction {
    return webView.click()
  }

  fun scrollTo(webView: NamedWebViewInteraction): NamedWebViewInteraction {
    return webView.scrollTo()
  }

  fun typeText(webView: NamedWebViewInteraction, text: String): NamedWebViewInteraction {
    return webView.type(text)
  }
  //endregion

  //region WAITFOR
  fun waitForWebView(webView: NamedWebViewInteraction, timeout: Long = 30) {
    Allure.step("Ожидание $webView") {
      // The timeout is in seconds, 30 by default; ignoreExceptions makes every throw count as not
      // ready yet, and when the time runs out Awaitility fails with a timeout exception.
      await().atMost(timeout, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            // Reading the text throws until the web element can be found, so each failed read is
            // retried until the timeout.
            getTextFromWebView(webView)
          }
    }
  }

  fun waitForWebView(bySelector: BySelector, timeout: Long): UiObject2 {
    val condition = Until.findObject(bySelector)
    // The timeout is passed unchanged to NamedUiObject.wait, unlike the seconds-based overload
    // above.
    return NamedUiObject.wait(condition, timeout)
  }

  fun waitForIdle() {
    Allure.step("Ожидает, пока приложение будет бездействовать") {
      // Delegates to UiDevice.waitForIdle, which blocks until the UI thread is idle.
      NamedUiObject.device.waitForIdle()
    }
  }

  fun waitForView(view: NamedViewMatcher, timeout: Long = 30) {
    Allure.step("Ожидание $view") {
      // Retries checkIsDisplayed until it passes; with the default of 30, a view that shows up
      // after 5 seconds ends the wait at about 5 seconds.
      await().atMost(timeout, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            checkIsDisplayed(view)
          }
    }
  }

  fun waitForView(viewInteraction: NamedViewInteraction, timeout: Long = 30) {
    Allure.step("Ожидание $viewInteraction") {
      // Polls the interaction the caller passed in, so the same matcher chain is rerun on every
      // attempt.
      await().atMost(timeout, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            checkIsDisplayed(viewInteraction)
          }
    }
  }

  fun waitForChecked(view: NamedViewMatcher) {
    Allure.step("Ожидание $view") {
      // The limit is fixed at 30 seconds, and each attempt reruns isChecked.
      await().atMost(30, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            isChecked(view)
          }
    }
  }

  fun waitForNotChecked(view: NamedViewMatcher) {
    Allure.step("Ожидание $view") {
      await().atMost(30, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            isNotChecked(view)
          }
    }
  }

  fun waitForViewNotDisplayed(view: NamedViewMatcher) {
    Allure.step("Ожидание $view") {
      // Passes once the view is still in the hierarchy but hidden; a view that was removed keeps
      // failing until timeout, for which waitForViewDisappear exists.
      await().atMost(30, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            checkIsNotDisplayed(view)
          }
    }
  }

  fun waitForViewDisappear(view: NamedViewInteraction) {
    Allure.step("Ожидание $view") {
      await().atMost(30, TimeUnit.SECONDS)
          .ignoreExceptions()
          .untilAsserted {
            // Waits until the view is gone from the hierarchy, not just hidden.
            view.check(NamedViewAssertion.doesNotExist())
          }
    }
  }

  fun waitForWebViewActivity(activity: Class<out FragmentActivity>, expectedViewName: String, expectedView: String): Boolean {
    return Allure.step("Ожидание появления ${activity.simpleName}") {
      val activityIdle = ActivityIdling(activity)

      // While registered, Espresso waits for this idling resource to report idle before it runs
      // the web view lookup.
      IdlingRegistry.getInstance()
          .register(activityIdle)
      Allure.step("Ожидание вью $expectedViewName") {
        NamedWebViewInteraction.withWebViewByClassWithWait(expectedViewName, expectedView)
      }

      // As the last expression, the Boolean from unregister is what Allure.step and the method
      // return.
      IdlingRegistry.getInstance()
          .unregister(activityIdle)
    }
  }

  fun waitForActivity(activity: Class<out FragmentActivity>, expectedView: NamedViewMatcher) {
    Allure.step("Ожидание появления ${activity.simpleName}") {
      val activityIdle = ActivityIdling(activity)
      // The registration makes the checkIsDisplayed below wait for the idling resource before
      // checking, and unregistering afterwards keeps it from delaying later steps.
      IdlingRegistry.getInstance()
          .register(activityIdle)
      checkIsDisplayed(expectedView)
      IdlingRegistry.getInstance()
          .unregister(activityIdle)
    }
  }
  //endregion

  //region asserts
  fun checkActivityIsFinished(activity: Activity) {
    // isFinishing turns true once finish() has been called on the activity, so the check passes
    // even before it is destroyed.
    val checkActivityIsFinished =
        NamedAssert("${activity.javaClass.simpleName} закончилось", activity.isFinishing)

    NamedAssert.assertTrue(checkActivityIsFinished)
  }

  fun checkGotoDialScreen() {
    Allure.step("Проверяет переход на экран набора номера") {
      // Intents.intended only sees intents recorded after Intents.init(), so the test must set
      // that up before the dial action.
      Intents.intended(IntentMatchers.hasAction(Intent.ACTION_DIAL))
    }
  }

  fun checkActivityIsOpened(activityName: String) {
    Allure.step("Проверка открытия $activityName") {
      // hasComponent with a String compares against the target component's class name.
      Intents.intended(IntentMatchers.hasComponent(activityName))
    }
  }

  //endregion

  //region required methods

  fun swipeUntilExists(uiElement: NamedViewInteraction,
                       resourceMatcher: NamedViewMatcher,
                       swipeCount: Int,
                       matcher: NamedViewMatcher) {

    // The swipe action is built once and reused each round; it drags from the centre to the top
    // centre, moving the content upward.
    val swipeCustom = CustomSwipeActions()
        .swipeCustom(1000, GeneralLocation.CENTER, GeneralLocation.TOP_CENTER)

    // Each round checks first and swipes only when the check throws; for swipeCount = 3 that is at
    // most three checks and three swipes, and 0 skips the loop entirely.
    for (i in 0 until swipeCount) {
      try {
        // Passing means the element lies completely above the view that matcher finds, which ends
        // the search at once.
        uiElement.check(NamedViewAssertion.isCompletelyAbove(matcher))
        return
      } catch (throwable: Throwable) {
        // Any Throwable, including assertion errors, counts as not there yet; the swipe is done on
        // the container matched by resourceMatcher.
        NamedViewInteraction.onView(resourceMatcher)
            .customSwipe(swipeCustom, NamedViewMatcher.isDisplayingAtLeast(1))
      }
    }
    // Reached only when every round failed, this final check fails the test with a normal display
    // error if the element still is not visible.
    checkIsDisplayed(uiElement)
  }

  fun swipeUntilExists(elementMatcher: NamedViewMatcher,
                       resourceMatcher: NamedViewMatcher,
                       swipeCount: Int,
                       matcher: NamedViewMatcher) {
    for (i in 0 until swipeCount) {
      try {
        // Same loop as the overload above, but the element is found fresh through elementMatcher
        // on every round.
        NamedViewInteraction.onView(elementMatcher)
            .check(NamedViewAssertion.isCompletelyAbove(matcher))
        return
      } catch (throwable: Throwable) {
        // This overload passes the swipe parameters straight to customSwipe and gives no display
        // constraint.
        NamedViewInteraction.onView(resourceMatcher)
            .customSwipe(1000, GeneralLocation.CENTER, GeneralLocation.TOP_CENTER)
      }
    }
    checkIsDisplayed(elementMatcher)
  }

  fun swipeUpUntilExists(elementMatcher: NamedViewMatcher,
                         resourceMatcher: NamedViewMatcher,
                         swipeCount: Int,
                         matcherId: Int) {

    // Drags from the centre to the bottom centre, the opposite direction to swipeUntilExists.
    val swipeCustom = CustomSwipeActions()
        .swipeCustom(1000, GeneralLocation.CENTER, GeneralLocation.BOTTOM_CENTER)

    for (i in 0 until swipeCount) {
      try {
        NamedViewInteraction.onView(elementMatcher)
            .check(NamedViewAssertion.isCompletelyAbove(NamedViewMatcher.withId(matcherId)))
        return
      } catch (throwable: Throwable) {
        NamedViewInteraction.onView(resourceMatcher)
            .customSwipe(swipeCustom, NamedViewMatcher.isDisplayingAtLeast(1))
      }
    }
    // Same as in swipeUntilExists, this check fails the test once all swipe rounds are used up.
    checkIsDisplayed(elementMatcher)
  }

  fun scrollToRecyclerViewPosition(recyclerView: NamedViewMatcher, viewPosition: Int) {
    // Waits up to 30 seconds for the list to be displayed, so scrolling does not run against a
    // list that is not on screen yet.
    waitForView(recyclerView)
    NamedViewInteraction.onView(recyclerView)
        .scrollToPositionAtRecyclerView(viewPosition)
  }
  //endregion
}

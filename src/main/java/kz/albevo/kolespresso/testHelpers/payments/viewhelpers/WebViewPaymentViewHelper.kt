/*
 * Drives the payment web view screen in tests: typing a phone, checking the toolbar title,
 * confirming that a provider page loaded, entering an SMS code and reading the result.
 * checkWebViewLoaded picks a provider check from a string resource id, and
 * checkOtherMethodWebViewLoaded picks an info page from an index. The qiwi, activ and beeline
 * checks share one sequence: click the progress bar if it shows within ten seconds, look up the
 * provider icon, type a fixed phone, then read the pay button text. The only field is the progress
 * bar object, built once per helper.
 */
package kz.albevo.kolespresso.testHelpers.payments.viewhelpers

import androidx.appcompat.widget.AppCompatTextView
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.assertion.ViewAssertions.matches
import androidx.test.espresso.matcher.ViewMatchers.isAssignableFrom
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withParent
import androidx.test.espresso.matcher.ViewMatchers.withText
import androidx.test.espresso.web.model.Evaluation
import androidx.test.espresso.web.sugar.Web
import androidx.test.espresso.web.webdriver.DriverAtoms.webKeys
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiSelector
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper
import kz.albevo.payments.utils.addDecimalSpaces

/**
 * A class of web view payments screen view helper
 */
class WebViewPaymentViewHelper : BaseViewHelper() {
    /**
     * A method to type in phone in the payment web view
     */
    fun typePhoneInWebView(phone: String): Web.WebInteraction<Evaluation> =
        findWebViewByName("phone").perform(webKeys(phone))

    /**
     * The XPath matches a use element with any attribute equal to #icon-<name>-regular; for
     * example, qiwi gives #icon-qiwi-regular, so the name must match the page's icon id.
     */
    private fun getPaymentServiceWebIcon(webIconName: String): Web.WebInteraction<Void> =
        findWebViewByXpath("//*[name()='use' and @*='#icon-$webIconName-regular']")

    /**
     * A method for getting the qiwi login field
     */
    fun getQiwiLoginField(): UiObject =
        device.findObject(UiSelector().resourceId("login"))

    /**
     * A method for getting the qiwi title field
     */
    fun getQiwiTitleField(projectTitle: String): UiObject =
        device.findObject(UiSelector().textContains(projectTitle))

    /**
     * Found by a fully qualified resource id that includes a package name, so it matches only when
     * the app under test runs under that package.
     */
    private val paymentProgressBar: UiObject =
        uiFindViewById("kz.dalbebex.dev:id/activity_payment_web_smooth_progress_bar")

    /**
     * A method to check the name of the title
     */
    fun checkToolbarName(paymentMethodName: Int): ViewInteraction =
        findView(
            withParent(withId(R.id.activity_payment_web_toolbar)),
            isAssignableFrom(AppCompatTextView::class.java),
        ).check(
            matches(withText(paymentMethodName)))

    /**
     * Matched by contained rather than exact text, so it still finds the button after the amount
     * is appended to its label.
     */
    private fun getWebViewPayButton(): UiObject =
        findWebViewByTextContains("\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c")

    /**
     * A method to check kaspi login page is displayed
     */
    fun checkKaspiLoginPageDisplayed() {
        findWebViewByXpath("//*[contains(text(),'\u0412\u0445\u043e\u0434/\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f')]")
    }

    /**
     * If the progress bar appears within 10 seconds it is clicked; otherwise that step is skipped
     * and the remaining steps still run.
     */
    fun checkQiwiPageLoaded(balanceAmount: Int) {
        if (paymentProgressBar.waitForExists(10_000)) paymentProgressBar.click()
        getPaymentServiceWebIcon("qiwi")
        findWebViewByName("phone").perform(webKeys("7221331221"))
        // The amount is formatted with addDecimalSpaces so it is in the same form as the amount in
        // the pay button label.
        val balance = balanceAmount.toString().addDecimalSpaces()
        getWebViewPayButton().text.compareTo("\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c $balance \u20b8")
    }

    /**
     * Same sequence as checkQiwiPageLoaded, with the activ icon.
     */
    fun checkActivPageLoaded(balanceAmount: Int) {
        if (paymentProgressBar.waitForExists(10_000)) paymentProgressBar.click()
        getPaymentServiceWebIcon("activ")
        findWebViewByName("phone").perform(webKeys("7221331221"))
        val balance = balanceAmount.toString().addDecimalSpaces()
        getWebViewPayButton().text.compareTo("\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c $balance \u20b8")
    }

    /**
     * Same sequence as checkQiwiPageLoaded, with the beeline icon.
     */
    fun checkBeelinePageLoaded(balanceAmount: Int) {
        if (paymentProgressBar.waitForExists(10_000)) paymentProgressBar.click()
        getPaymentServiceWebIcon("beeline")
        findWebViewByName("phone").perform(webKeys("7221331221"))
        val balance = balanceAmount.toString().addDecimalSpaces()
        getWebViewPayButton().text.compareTo("\u041e\u043f\u043b\u0430\u0442\u0438\u0442\u044c $balance \u20b8")
    }

    /**
     * Kaspi gets only a login page check and ignores the amount. Qiwi and beeline map directly,
     * and any other id, not just the activ one, falls through to the activ check.
     */
    fun checkWebViewLoaded(paymentMethodName: Int, balanceAmount: Int) {
        when (paymentMethodName) {
            R.string.kaspi -> checkKaspiLoginPageDisplayed()
            R.string.qiwi -> checkQiwiPageLoaded(balanceAmount)
            R.string.beeline -> checkBeelinePageLoaded(balanceAmount)
            else -> checkActivPageLoaded(balanceAmount)
        }
    }

    /**
     * Returns the Boolean from UiObject.click on the button found by contained text.
     */
    fun clickWebViewPayButton(): Boolean =
        getWebViewPayButton().click()

    /**
     * Types the digit "1" into the SMS code input six times
     */
    fun typeSmsCode() {
        // The class lookup runs again on each of the six passes, sending one key per pass.
        repeat(6) { findWebViewByClass("gk-phone-sms-code__input").perform(webKeys("1")) }
    }

    /**
     * Matches by contained text, unlike the exact-text getSuccessTitle in the card helper.
     */
    fun checkPaymentSuccessMessage(): Boolean =
        device.findObject(
            UiSelector().textContains(
                "\u041f\u043b\u0430\u0442\u0451\u0436 \u0441\u043e\u0432\u0435\u0440\u0448\u0451\u043d"
            )
        ).exists()

    /**
     * Uses UI Automator with a full resource id, so, unlike the card helper's Espresso-based
     * clickDoneButton, it depends on that package name.
     */
    fun clickDoneButton(): Boolean =
        device.findObject(
            UiSelector().resourceId("kz.dalbebex.dev:id/activity_payment_web_done")
        ).click()

    fun clickGoToCabinetButton(): ViewInteraction =
        clickOnWithWait(findViewById(R.id.fragment_payment_success_action_button))

    /**
     * 0 selects ibank and 1 selects terminals; every other value, negative ones included, goes to
     * the offices check.
     */
    fun checkOtherMethodWebViewLoaded(otherMethod: Int) {
        when (otherMethod) {
            0 -> checkIbankPageLoaded()
            1 -> checkTerminalPageLaoded()
            else -> checkOfficePageLoaded()
        }
    }

    /**
     * The toolbar title is checked first, and an Espresso mismatch there throws before the
     * instruction text is looked up by exact match.
     */
    fun checkIbankPageLoaded() {
        checkToolbarName(R.string.ibank)
        device.findObject(
            UiSelector().text(
                "1. \u0417\u0430\u0439\u0434\u0438\u0442\u0435 \u0432 \u043b\u0438\u0447\u043d\u044b\u0439 \u043a\u0430\u0431\u0438\u043d\u0435\u0442 \u043d\u0430 \u0441\u0430\u0439\u0442\u0435 \u0432\u0430\u0448\u0435\u0433\u043e \u0431\u0430\u043d\u043a\u0430:"
            )
        ).exists()
    }

    /**
     * The expected text ends with a space, so the exact-text match requires that trailing space on
     * screen.
     */
    fun checkTerminalPageLaoded() {
        checkToolbarName(R.string.terminals)
        device.findObject(
            UiSelector().text(
                "\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u0441\u0447\u0451\u0442 \u0432 \u0442\u0435\u0440\u043c\u0438\u043d\u0430\u043b\u0435 \u043f\u043b\u0430\u0442\u0435\u0436\u043d\u044b\u0445 \u0441\u0438\u0441\u0442\u0435\u043c "
            )
        ).exists()
    }

    /**
     * Follows the same order as the ibank check: toolbar title first, then an exact-text lookup.
     */
    fun checkOfficePageLoaded() {
        checkToolbarName(R.string.offices)
        device.findObject(
            UiSelector().text(
                "\u0412 \u043d\u0430\u0448\u0438\u0445 \u043e\u0442\u0434\u0435\u043b\u0435\u043d\u0438\u044f\u0445 \u0432\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u043f\u043e\u043f\u043e\u043b\u043d\u0438\u0442\u044c \u0441\u0447\u0435\u0442 \u0431\u0435\u0437 \u043a\u043e\u043c\u0438\u0441\u0441\u0438\u0438."
            )
        ).exists()
    }
}

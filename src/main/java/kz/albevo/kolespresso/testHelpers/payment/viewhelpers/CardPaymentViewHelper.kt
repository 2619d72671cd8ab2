/*
 * Drives the card payment screen in tests by mixing UI Automator lookups through device with
 * Espresso Web interactions on page elements. A test types the card data and submits it. For a 3-D
 * Secure flow it then waits for the redirect text and the code field before typing and confirming
 * the code. Result screens are read through the success, failure, reason and retry lookups. Most
 * lookups match fixed escaped text or placeholders from the page, so they depend on the page's
 * exact wording. The class declares no fields of its own.
 */
package kz.albevo.kolespresso.testHelpers.payment.viewhelpers

import android.widget.EditText
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.web.assertion.WebViewAssertions
import androidx.test.espresso.web.model.Evaluation
import androidx.test.espresso.web.sugar.Web
import androidx.test.espresso.web.webdriver.DriverAtoms.getText
import androidx.test.espresso.web.webdriver.DriverAtoms.webClick
import androidx.test.espresso.web.webdriver.DriverAtoms.webKeys
import androidx.test.uiautomator.UiObject
import androidx.test.uiautomator.UiSelector
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper
import kz.albevo.kolespresso.utils.TextUtils
import kz.albevo.payments.utils.addDecimalSpaces
import org.hamcrest.CoreMatchers

class CardPaymentViewHelper : BaseViewHelper() {

    /**
     * Mixes two mechanisms: the number field is filled through UI Automator by its resource id,
     * while the date and CVV fields receive WebDriver keys after being found by placeholder.
     */
    fun typeCardData(cardNumber: String, cardValidUntil: String, cardCvv: String) {
        getCardNumberField().setText(cardNumber)
        getCardDateField().perform(webKeys(cardValidUntil))
        getCardCvvField().perform(webKeys(cardCvv))
    }

    /**
     * Locates the button by XPath inside the block whose class is the form's pay class; the match
     * is on the exact class attribute, so an added class on that div breaks it.
     */
    fun clickSubmitCardDataButton(): Web.WebInteraction<Evaluation> =
        findWebViewByXpath("//div[@class='gk-cc-form__pay']//button")
            .perform(webClick())

    /**
     * The label comes from the pay_button string resource, and the method returns the Boolean from
     * click().
     */
    fun clickOnPayButton(): Boolean =
        findWebViewByText(TextUtils().getString(R.string.pay_button))
            .click()

    fun clickOnPayWithOtherCard(): Boolean =
        findWebViewByText(TextUtils().getString(R.string.other_card_pay_button))
            .click()

    /**
     * Matched by the exact placeholder attribute, so any change to that placeholder text on the
     * page stops this lookup from finding the field.
     */
    private fun getCardDateField(): Web.WebInteraction<Void> =
        findWebViewByXpath("//*[@placeholder='\u041c\u041c / \u0413\u0413']")

    /**
     * Public, unlike the date and CVV lookups, and shared by typeCardData and
     * checkNewCardFormDisplayed.
     */
    fun getCardNumberField(): UiObject =
        device.findObject(UiSelector().resourceId("cardNumber-CC"))

    fun checkNewCardFormDisplayed() {
        getCardNumberField().setText("")
    }

    private fun getCardCvvField(): Web.WebInteraction<Void> =
        findWebViewByXpath("//*[@placeholder='CVV']")

    /**
     * The selector names only the EditText class, so it matches an EditText without regard to id
     * or text.
     */
    fun get3dsSmsCodeField(): UiObject =
        device.findObject(UiSelector().className(EditText::class.java))

    /**
     * Does nothing when is3ds is false. Otherwise it waits up to 30 seconds for the redirect text
     * and then up to 30 more for the code field, and only after that types and submits the code;
     * the Boolean results of the waits are not checked before the later steps run.
     */
    fun submit3dsSmsCode(is3ds: Boolean) {
        if (is3ds) {
            getAutoRedirectText().waitForExists(30_000L)
            get3dsSmsCodeField().waitForExists(30_000L)
            type3dsSmsCode()
            clickSubmit3dsSmsCode()
        }
    }

    /**
     * Types the fixed six-digit value into the element whose name is otp.
     */
    fun type3dsSmsCode(): Web.WebInteraction<Evaluation> =
        findWebViewByName("otp").perform(webKeys("999999"))

    /**
     * Finds the confirm control by its value attribute equal to the escaped text, then clicks it.
     */
    fun clickSubmit3dsSmsCode(): Web.WebInteraction<Evaluation> =
        findWebViewByXpath("//*[@value='\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c \u043e\u043f\u043b\u0430\u0442\u0443']")
            .perform(webClick())

    fun getAutoRedirectText(): UiObject =
        device.findObject(
            UiSelector().textContains("\u0412\u044b \u0431\u0443\u0434\u0435\u0442\u0435 \u043f\u0435\u0440\u0435\u043d\u0430\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u044b")
        )

    fun getSuccessTitle(): UiObject =
        device.findObject(UiSelector().text("\u041f\u043b\u0430\u0442\u0451\u0436 \u0441\u043e\u0432\u0435\u0440\u0448\u0451\u043d"))

    fun checkLinkedCardInWebView(linkedCardName: String): UiObject =
        device.findObject(UiSelector().text(linkedCardName))

    /**
     * The amount is turned into a string and passed through addDecimalSpaces before being placed
     * in the expected message, so the page must format the number the same way; the Espresso Web
     * assertion fails when the element's text does not contain the whole expected string.
     */
    fun checkCabinetFilledMessage(balanceAmount: Int) {
        val balance = balanceAmount.toString().addDecimalSpaces()
        findWebViewByXpath("//*[contains(text(),'\u041b\u0438\u0447\u043d\u044b\u0439 \u043a\u0430\u0431\u0438\u043d\u0435\u0442')]")
            .check(
                WebViewAssertions.webMatches(
                    getText(), CoreMatchers.containsString(
                        "\u041b\u0438\u0447\u043d\u044b\u0439 \u043a\u0430\u0431\u0438\u043d\u0435\u0442 \u043f\u043e\u043f\u043e\u043b\u043d\u0435\u043d \u043d\u0430 $balance \u20b8"
                    )
                )
            )
    }

    /**
     * Uses the Espresso view id, so it works on the native done button rather than the web page.
     */
    fun clickDoneButton(): ViewInteraction =
        clickOn(findViewById(R.id.activity_payment_web_done))

    fun getFailedPaymentTitle(): UiObject =
        device.findObject(UiSelector().text("\u041f\u043b\u0430\u0442\u0451\u0436 \u043e\u0442\u043a\u043b\u043e\u043d\u0451\u043d"))

    /**
     * reasonText is a string resource id; a null value throws at the !! before any lookup is made.
     * Returns whether a view with exactly that text exists.
     */
    fun checkReasonText(reasonText: Int?) =
        device.findObject(UiSelector().text(TextUtils().getString(reasonText!!)))
            .exists()

    fun getPaymentRetryButton(): UiObject =
        device.findObject(UiSelector().text("\u041f\u043e\u043f\u0440\u043e\u0431\u043e\u0432\u0430\u0442\u044c \u0435\u0449\u0451 \u0440\u0430\u0437"))
}

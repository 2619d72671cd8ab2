/*
 * Espresso helper for the SMS confirmation screen. It waits for screen texts, enters codes, checks
 * wrong-code toasts, presses the action-bar back button, and drives the resend timer, the resend
 * button and the add-phone form. A phone formatter is fetched from Koin on first use and builds
 * the expected "code sent to" text. The remaining time is read by parsing the last two characters
 * of the timer view as an integer.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import android.app.Activity
import android.text.Html
import androidx.appcompat.widget.AppCompatImageButton
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.matcher.ViewMatchers
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper
import kz.albevo.kolespresso.utils.TextUtils
import org.awaitility.Awaitility
import org.junit.Assert
import org.koin.test.KoinTest
import java.util.concurrent.TimeUnit

class SmsConfirmationViewHelper : BaseViewHelper(), KoinTest {

    /**
     * Resolved on the first sendCodeToText call. NONE means no synchronization, so the first
     * access must not race across threads.
     */
    private val simplePhoneNumberFormatter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<SimplePhoneNumberFormatter>()
    }

    fun waitForEnterSmsCodeText() {
        uiWaitForViewByText(TextUtils().getString(R.string.layout_sms_confirm_message_sent_phone_title))
    }

    fun getConfirmationCodeInputField() = findViewById(R.id.layout_sms_confirm_view_code_form_input)

    fun typeConfirmationCode(confirmationCode: String): ViewInteraction =
        getConfirmationCodeInputField().perform(ViewActions.typeText(confirmationCode))

    fun getSmsConfirmationDialogInputField() = findViewById(R.id.layout_sms_confirmation_sms_code_edit_text)

    fun checkInvalidConfirmationCodeErrorDisplayed(activity: Activity) {
        waitForView(findToast(R.string.layout_sms_confirmation_wrong_code_text, activity))
    }

    /**
     * Each round types the fixed code, which is expected to be rejected, then clears the field so
     * the next round does not append to the old input.
     */
    fun typeInvalidConfirmationCodeSeveralTimes(iterationCount: Int) {
        repeat(iterationCount) {
            typeConfirmationCode("1222")
            getConfirmationCodeInputField().perform(ViewActions.clearText())
        }
    }

    fun checkInvalidConfirmationLimitCodeErrorDisplayed(activity: Activity) {
        waitForView(findToast(R.string.layout_sms_confirmation_wrong_code_limit_text, activity))
    }

    /**
     * The back arrow has no id of its own. It is found as the AppCompatImageButton whose parent is
     * the action bar.
     */
    fun clickOnBackButton(): ViewInteraction = clickOn(
        findView(
            ViewMatchers.withParent(ViewMatchers.withId(R.id.action_bar)),
            ViewMatchers.isAssignableFrom(AppCompatImageButton::class.java)
        )
    )

    fun enterCodeText(codeId: Int) = findViewByText(codeId)

    /**
     * The login goes through the phone formatter before filling either the phone template or the
     * email template.
     */
    fun sendCodeToText(login: String, loginType: LoginType): ViewInteraction {
        val formatted = simplePhoneNumberFormatter.format(login)
        val labelId = if (loginType == LoginType.Phone) {
            R.string.layout_sms_confirm_message_sent_phone_fmt
        } else {
            R.string.layout_sms_confirm_message_sent_email_fmt
        }

        val fmt = TextUtils().getString(labelId, formatted)
        val clear = Html.fromHtml(fmt).toString() // Strip HTML markup from the formatted text

        return findViewByText(clear)
    }

    /**
     * For example, "00:45" gives "45", which gives 45, and "0:05" gives 5. Text whose last two
     * characters are not digits throws NumberFormatException.
     */
    fun getSmsCodeRemainingTime() = getTextFromView(getSmsCodeRemainingTimeBlock()).takeLast(2).toInt()

    /**
     * After the view appears, this polls for up to 30 seconds until the value is above 0. Because
     * exceptions are ignored, parse errors or a missing view are retried rather than failing the
     * first poll.
     */
    fun waitForSmsCodeRemainingTimer() {
        waitForView(getSmsCodeRemainingTimeBlock())
        Awaitility.await()
            .atMost(30, TimeUnit.SECONDS)
            .ignoreExceptions()
            .untilAsserted {
                Assert.assertTrue("value is not 0", getSmsCodeRemainingTime() > 0)
            }
    }

    fun clickOnSmsCodeResendButton() = clickOn(resendSmsCodeButton)

    fun waitForSmsCodeResendButton() {
        waitForView(resendSmsCodeButton)
    }

    fun checkSmsCodeRemainingTimeDisplayed() {
        waitForView(getSmsCodeRemainingTimeBlock())
    }

    fun getAddPhoneField() = findViewById(R.id.layout_sms_confirm_view_phone_form_edit_text)

    fun getAddPhoneContinueButton() = findViewById(R.id.layout_sms_confirm_view_phone_form_continue_button)

    /**
     * Built when the helper is constructed, which happens before any method can use it.
     */
    private val resendSmsCodeButton = findViewByText(R.string.layout_sms_confirm_code_form_send_again_button_text)

    private fun getSmsCodeRemainingTimeBlock() = findViewById(R.id.layout_sms_confirm_view_code_form_remaining_time)

}

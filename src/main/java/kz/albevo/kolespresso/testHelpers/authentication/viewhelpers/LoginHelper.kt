/*
 * Drives the login screen in Espresso UI tests, with most actions recorded as Allure steps. View
 * handles come from BaseViewHelper lookups, and actions first wait for idle or for the target view
 * before typing or clicking. login chains the single-field steps in screen order: type the login,
 * press next, type the password, then scroll to and press enter.
 * checkCodeConfirmationScreenAppears registers an activity idling resource only while it checks
 * the SMS code form.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.assertion.ViewAssertions

import io.qameta.allure.kotlin.Allure
import io.qameta.allure.kotlin.Step

import kz.albevo.authentication.sms.SmsConfirmationActivity
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper
import kz.albevo.kolespresso.customMatchers.hasTextInputLayoutHintText
import kz.albevo.kolespresso.idlingResources.ActivityIdling
import kz.albevo.kolespresso.utils.TextUtils

import org.koin.test.KoinTest

class LoginHelper : BaseViewHelper(), KoinTest {

    /**
     * Stored vals are resolved once, when the helper is constructed, and reused for its lifetime.
     */
    val passwordField =
        findViewById(R.id.layout_auth_email_password_input_field)
    val loginField =
        findViewById(R.id.layout_auth_login_input_field)
    val emailInputLayoutField =
        findViewById(R.id.layout_auth_email_input_layout)
    val loginInputLayoutField =
        findViewById(R.id.activity_auth_login_layout)
    val loginClear = findViewById(R.id.layout_auth_email_clear)
    val forgotPasswordButton =
        findViewByText(R.string.layout_auth_email_forgot_password)
    val enterButton =
        findViewByText(R.string.layout_auth_email_login)
    val authNextButtonText =
        findViewByText(R.string.activity_auth_next)
    val passwordRestoreButton =
        findViewByText(R.string.layout_auth_email_forgot_password)
    val nextButton =
        findViewById(R.id.layout_auth_login_next_button)
    /**
     * A getter, so a fresh interaction is built on each access.
     */
    val msgError
        get() = findViewById(R.id.textinput_error)

    @Step("Заполнение поля логина")
    fun typeLogin(login: String) {
        waitForIdle()
        waitForView(loginField)
        loginField type login
    }

    @Step("Ожидание и проверка появления экрана для ввода SMS кода")
    fun checkCodeConfirmationScreenAppears() {
        val smsViewIdling = ActivityIdling(SmsConfirmationActivity::class.java)
        // Registered before the check so Espresso's idle sync includes the SMS activity;
        // unregistered in finally so a failed check does not leave it registered for later tests.
        IdlingRegistry.getInstance().register(smsViewIdling)
        try {
            checkIsDisplayed(findViewById(R.id.layout_sms_confirm_view_code_form_input))
        } finally {
            IdlingRegistry.getInstance().unregister(smsViewIdling)
        }
    }

    /**
     * Returns the hint string resource text, not what is typed into the login field.
     */
    fun getLoginFieldText(): String {
        return TextUtils().getString(R.string.activity_auth_login_hint)
    }

    @Step("Клик на кнопку Войти диалогового окна")
    fun dialogEnterButtonClick() {
        clickOn(findViewByText(R.string.fragment_sign_in_button))
    }

    fun login(login: String, password: String) {
        Allure.step("Авторизация с логином=$login и паролем=$password") {
            typeLogin(login)
            waitForView(nextButton)
            clickOn(nextButton)
            typePassword(password)
            // nestedScrollToView is performed on the enter button first, and waitForView receives
            // the interaction that perform returns.
            waitForView(
                enterButton
                    .perform(nestedScrollToView())
            )
            clickOn(enterButton)
            waitForIdle()
        }
    }

    @Step("Ввод текста в поле Пароля")
    fun typePassword(password: String) {
        waitForView(passwordField)
        passwordField type password
    }

    @Step("Очищение поля Логин")
    fun cleanLogin() {
        waitForIdle()
        waitForView(loginField)
        loginField.perform(ViewActions.clearText())
    }

    fun checkHasTextInputLayoutHintText(
        view: ViewInteraction,
        hintText: String
    ): ViewInteraction {
        // Allure.step returns its block's value, so the ViewInteraction from check is passed back
        // to the caller.
        return Allure.step("Проверка подсказки $hintText для поля логина") {
            view.check(ViewAssertions.matches(hasTextInputLayoutHintText(hintText)))
        }
    }
}

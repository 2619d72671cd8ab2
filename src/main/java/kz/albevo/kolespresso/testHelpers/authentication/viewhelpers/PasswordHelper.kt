/*
 * Drives the password settings screen in UI tests, exposing its fields, visibility toggles and
 * error labels as ViewInteractions. The new-password and repeat-password sections reuse the same
 * child ids, so lookups pair a child id with the section container id through
 * findViewByIdAndAncestor. Field accessors are getters, re-resolved on every use, and the typing
 * methods wait for idle and for the field before entering text.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import androidx.appcompat.widget.AppCompatImageButton
import androidx.test.espresso.ViewInteraction
import androidx.test.espresso.action.ViewActions
import androidx.test.espresso.matcher.ViewMatchers

import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper

class PasswordHelper: BaseViewHelper() {

    /**
     * Unlike the field getters below, resolved once when the helper is constructed.
     */
    val saveButton = findViewById(R.id.layout_password_settings_save_password_button)

    fun waitForPasswordSettingsTitle() {
        waitForView(findViewByText(R.string.activity_password_settings_title))
    }

    fun waitForChangePasswordSettingsTitle() {
        waitForView(findViewByText(R.string.change_password_change_password))
    }

    fun typeNewPassword(password: String) {
        waitForIdle()
        waitForView(newPasswordField)
        newPasswordField type password

    }

    /**
     * The same toggle id appears in both sections; the ancestor id picks the new-password one.
     */
    fun getHiddenNewPasswordToggle() : ViewInteraction {
        return findViewByIdAndAncestor(
            R.id.layout_password_settings_password_not_visible_view,
            R.id.layout_password_settings_new_password_text_input
        )
    }

    fun getHiddenRepeatPasswordToggle() : ViewInteraction {
        return findViewByIdAndAncestor(
            R.id.layout_password_settings_password_not_visible_view,
            R.id.layout_password_settings_repeat_password_text_input
        )
    }

    fun getVisibleNewPasswordToggle() : ViewInteraction {
        return findViewByIdAndAncestor(
            R.id.layout_password_settings_password_visible_view,
            R.id.layout_password_settings_new_password_text_input
        )
    }

    fun getVisibleRepeatPasswordToggle() : ViewInteraction {
        return findViewByIdAndAncestor(
            R.id.layout_password_settings_password_visible_view,
            R.id.layout_password_settings_repeat_password_text_input
        )
    }

    /**
     * Error text views share one id, so each is looked up inside its own error container.
     */
    fun getNewPasswordErrorView() : ViewInteraction {
        return findViewByIdAndAncestor(
            R.id.layout_password_error_text_view,
            R.id.layout_password_settings_new_password_error_view
        )
    }

    fun getRepeatPasswordErrorView() : ViewInteraction {
        return findViewByIdAndAncestor(
            R.id.layout_password_error_text_view,
            R.id.layout_password_settings_repeat_password_error_view
        )
    }

    /**
     * Counts characters of the field's current text, e.g. 8 after typing an 8-character password.
     */
    fun getRepeatPasswordLength(): Int = getTextFromView(repeatPasswordField).length

    fun getNewPasswordLength(): Int = getTextFromView(newPasswordField).length

    /**
     * Getters rather than stored values, so each call searches the hierarchy again and sees the
     * current view.
     */
    val repeatPasswordField: ViewInteraction
        get() = findViewByIdAndAncestor(
            R.id.layout_password_text_input_edit_text,
            R.id.layout_password_settings_repeat_password_text_input
        )

    val newPasswordField: ViewInteraction
        get() = findViewByIdAndAncestor(
            R.id.layout_password_text_input_edit_text,
            R.id.layout_password_settings_new_password_text_input
        )

    fun clearNewPasswordField(): ViewInteraction {
        return newPasswordField.perform(ViewActions.clearText())
    }

    fun clearRepeatPasswordField(): ViewInteraction {
        return repeatPasswordField.perform(ViewActions.clearText())
    }

    fun typeRepeatPassword(password: String) {
        waitForIdle()
        waitForView(repeatPasswordField)
        repeatPasswordField type password
    }

    /**
     * Located by structure rather than id: an AppCompatImageButton whose parent has id action_bar.
     */
    fun clickOnCloseButton() : ViewInteraction {
        val viewCloseButton = findView(
            ViewMatchers.withParent(ViewMatchers.withId(R.id.action_bar)),
            ViewMatchers.isAssignableFrom(AppCompatImageButton::class.java)
        )
        return clickOn(viewCloseButton)
    }
}

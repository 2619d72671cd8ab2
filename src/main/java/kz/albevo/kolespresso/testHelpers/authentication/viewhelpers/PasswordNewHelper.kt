/*
 * Espresso helpers for the password screens that type the current and new passwords and locate the
 * title, save and next buttons. Each typing method waits for the UI to go idle and for its field
 * to appear before typing. The two fields are getters, so each access builds a new lookup. The
 * title and buttons are stored once when the helper is constructed.
 */
package kz.albevo.kolespresso.testHelpers.authentication.viewhelpers

import androidx.test.espresso.ViewInteraction
import kz.albevo.kolespresso.R
import kz.albevo.kolespresso.base.BaseViewHelper

class PasswordNewHelper : BaseViewHelper() {

    val passwordSettingsTitle: ViewInteraction = findViewByText(R.string.change_password_change_password)

    fun typeCurrentPassword(password: String) {
        waitForIdle()
        waitForView(currentPasswordField)
        type(currentPasswordField, password)
    }

    /**
     * Both password fields share the same edit-text id, and only the ancestor id tells this field
     * apart from newPasswordField.
     */
    val currentPasswordField: ViewInteraction
        get() = findViewByIdAndAncestor(
            R.id.layout_password_text_input_edit_text,
            R.id.fragment_auth_by_password_text_input
        )

    fun typeNewPassword(password: String) {
        waitForIdle()
        waitForView(newPasswordField)
        type(newPasswordField, password)
    }

    val newPasswordField: ViewInteraction
        get() = findViewByIdAndAncestor(
            R.id.layout_password_text_input_edit_text,
            R.id.fragment_setup_password_new_password_text_input
        )

    val saveButton: ViewInteraction = findViewById(R.id.fragment_setup_password_save_button)

    val nextButton: ViewInteraction = findViewById(R.id.fragment_auth_by_password_next_button)
}

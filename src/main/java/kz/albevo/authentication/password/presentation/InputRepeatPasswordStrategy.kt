/*
 * Input strategy for the repeat-password field: focus and typed text go straight to
 * PasswordSettingsViewModel's repeat-password callbacks, with no filtering.
 */
package kz.albevo.authentication.password.presentation

internal class InputRepeatPasswordStrategy(
    private val passwordSettingsViewModel: PasswordSettingsViewModel
) : InputPasswordStrategy {

    override fun onFocusReceived() {
         passwordSettingsViewModel.onRepeatPasswordFocused()
    }

    override fun onPasswordTyped(password: String) {
        passwordSettingsViewModel.onRepeatPasswordTyped(password)
    }
}

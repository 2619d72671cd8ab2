/*
 * Input strategy for the new-password field: focus and typing events are forwarded unchanged to
 * the matching BasePasswordSettingsViewModel callbacks.
 */
package kz.albevo.authentication.password.presentation

internal class InputNewPasswordStrategy(
    private val passwordSettingsViewModel: BasePasswordSettingsViewModel
) : InputPasswordStrategy {

    override fun onFocusReceived() {
        passwordSettingsViewModel.onNewPasswordFocused()
    }

    override fun onPasswordTyped(password: String) {
        passwordSettingsViewModel.onNewPasswordTyped(password)
    }
}

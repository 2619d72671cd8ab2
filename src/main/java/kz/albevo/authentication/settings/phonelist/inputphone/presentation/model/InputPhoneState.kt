/*
 * Screen states for phone input: loading, ready, or an error that carries a display message.
 */
package kz.albevo.authentication.settings.phonelist.inputphone.presentation.model

internal sealed class InputPhoneState {
    object Loading : InputPhoneState()

    object Ready : InputPhoneState()

    data class Error(val error: String) : InputPhoneState()
}

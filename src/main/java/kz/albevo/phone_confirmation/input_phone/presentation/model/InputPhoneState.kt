/*
 * States of the phone-input sheet; Error carries the text to display.
 */
package kz.albevo.phone_confirmation.input_phone.presentation.model

sealed class InputPhoneState {
  object Dismissed: InputPhoneState()
  object Loading: InputPhoneState()
  object Ready: InputPhoneState()
  data class Error(val error: String): InputPhoneState()
}

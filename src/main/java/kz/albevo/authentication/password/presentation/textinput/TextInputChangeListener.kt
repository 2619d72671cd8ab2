/*
 * Callback that receives the field's full text after each change.
 */
package kz.albevo.authentication.password.presentation.textinput

internal interface TextInputChangeListener {

    fun onValueChanged(value: String)
}

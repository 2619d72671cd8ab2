/*
 * Chooses whether the password toggle is an icon or a text label.
 */
package kz.albevo.authentication.password.presentation.textinput

internal enum class ShowPasswordType {
    Image,
    Text
}

/*
 * Contract for a view that can display, clear and report an error state.
 */
package kz.albevo.authentication.password.presentation.textinput

internal interface ErrorView {
    fun onShowError()
    fun onHideError()
    fun isErrorShown(): Boolean
}

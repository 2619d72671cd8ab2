/*
 * One-off navigation commands: the fragment dismisses the dialog or hides the keyboard.
 */
package kz.dalbebex.ordercall.presentation

internal sealed class OrderCallNavigation {
    object CloseDialog : OrderCallNavigation()
    object CloseKeyboard : OrderCallNavigation()
}

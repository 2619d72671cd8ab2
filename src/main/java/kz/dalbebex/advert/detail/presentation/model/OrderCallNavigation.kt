/*
 * Two one-off navigation commands: close the keyboard or close the dialog.
 */
package kz.dalbebex.advert.detail.presentation.model

sealed class OrderCallNavigation {
    object CloseKeyboard : OrderCallNavigation()
    object CloseDialog : OrderCallNavigation()
}

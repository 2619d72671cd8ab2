/*
 * The text button is either shown with the given label or hidden.
 */
package kz.albevo.kolesadesign.toolbar.buttons

sealed class TextButtonState {

    data class VisibleButton(val text: String): TextButtonState()

    object HideButton: TextButtonState()
}

/*
 * Text button contract, set through a TextButtonState instead of a visibility flag.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface TextButton {

    fun setTextButtonState(state: TextButtonState)

    fun interface ToolbarTextButtonClickListener {

        fun onToolbarTextButtonClicked()
    }
}

/*
 * Reset button contract: a visibility toggle and a single-method click listener.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface ResetButton {

    fun setResetButtonVisibility(isVisible: Boolean)

    fun interface ResetButtonClickListener {

        fun onResetButtonClicked()
    }
}

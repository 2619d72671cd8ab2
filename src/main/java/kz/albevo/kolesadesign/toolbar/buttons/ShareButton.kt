/*
 * Share button contract: a visibility toggle and a single-method click listener.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface ShareButton {

    fun setShareButtonVisibility(isVisible: Boolean)

    fun interface ShareButtonClickListener {

        fun onShareButtonClicked()
    }
}

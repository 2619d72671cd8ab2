/*
 * Settings button contract: a visibility toggle and a single-method click listener.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface SettingsButton {

    fun setSettingsButtonVisibility(isVisible: Boolean)

    fun interface SettingsButtonClickListener {

        fun onSettingsButtonClicked()
    }
}

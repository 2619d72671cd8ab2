/*
 * Logout button contract: a visibility toggle and a single-method click listener.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface LogoutButton {

    fun setLogoutButtonVisibility(isVisible: Boolean)

    fun interface LogoutButtonClickListener {

        fun onLogoutButtonClicked()
    }
}

/*
 * Navigation button contract, driven by one state object instead of a visibility flag.
 */
package kz.albevo.kolesadesign.toolbar.buttons

interface NavigationButton {

    fun setNavigationButtonState(state: NavigationButtonState)

    fun interface NavigationButtonClickListener {

        fun onNavigationButtonClicked()
    }
}

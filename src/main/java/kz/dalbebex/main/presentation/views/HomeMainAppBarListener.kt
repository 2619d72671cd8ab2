/*
 * Tells the host when the home app bar collapses or expands.
 */
package kz.dalbebex.main.presentation.views

interface HomeMainAppBarListener {
    fun onAppBarShown()
    fun onAppBarHidden()
}

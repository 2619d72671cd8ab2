/*
 * Single-method callback for reacting to the keyboard being shown.
 */
package kz.dalbebex.search.presentation

interface OnKeyboardShownListener {
    fun onKeyboardShown()
}

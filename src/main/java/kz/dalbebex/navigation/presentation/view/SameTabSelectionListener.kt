/*
 * Single-method functional interface, so callers can pass a lambda for onSameTabSelection.
 */
package kz.dalbebex.navigation.presentation.view

fun interface SameTabSelectionListener {
    fun onSameTabSelection()
}

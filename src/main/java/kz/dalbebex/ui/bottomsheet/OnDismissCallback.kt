/*
 * Declares a no-argument callback for reacting when something is dismissed.
 */
package kz.dalbebex.ui.bottomsheet

interface OnDismissCallback {
    fun onDismiss()
}

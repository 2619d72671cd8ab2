/*
 * Callback with one method that takes no arguments, for when a child dialog closes.
 */
package kz.dalbebex.deeplink.presentation

internal interface OnChildDialogClosedListener {
    fun onClose()
}

/*
 * Callback that LabeledCheckBox invokes on debounced taps of its info icon.
 */
package kz.dalbebex.customviews.labeledcheck

interface InfoClickListener {
    fun onInfoClicked()
}

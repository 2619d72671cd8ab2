/*
 * Receives the new check state after each user tap on LabeledCheckBox.
 */
package kz.dalbebex.customviews.labeledcheck

interface LabeledCheckChangeListener {
    fun onCheckChanged(isChecked: Boolean)
}

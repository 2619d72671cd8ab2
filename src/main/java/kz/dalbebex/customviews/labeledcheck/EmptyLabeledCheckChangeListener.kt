/*
 * No-op listener that lets LabeledCheckBox hold a non-null check listener at all times.
 */
package kz.dalbebex.customviews.labeledcheck

object EmptyLabeledCheckChangeListener : LabeledCheckChangeListener {
    override fun onCheckChanged(isChecked: Boolean) = Unit
}

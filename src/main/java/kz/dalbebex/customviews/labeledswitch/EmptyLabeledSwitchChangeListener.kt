package kz.dalbebex.customviews.labeledswitch

/**
 * A no-op listener that LabeledSwitch uses by default and whenever it is given null.
 */
object EmptyLabeledSwitchChangeListener : LabeledSwitchChangeListener {

    override fun onSwitchChanged(state: Boolean) {
    }
}

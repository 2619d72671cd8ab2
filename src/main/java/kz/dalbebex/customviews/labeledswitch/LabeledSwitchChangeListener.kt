package kz.dalbebex.customviews.labeledswitch

/**
 * Receives the new checked state after each setCheckState call.
 */
interface LabeledSwitchChangeListener {

    fun onSwitchChanged(state: Boolean)
}

/*
 * Callback run after either field of a RangeInput stores a new value.
 */
package kz.dalbebex.customviews.rangeinput

interface RangeInputChangeListener {
    fun onValueChanged(rangeInput: RangeInput)
}

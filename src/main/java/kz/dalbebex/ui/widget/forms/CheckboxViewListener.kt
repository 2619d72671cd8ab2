/*
 * Callback that CheckboxView calls on each click with its id and checked state.
 */
package kz.dalbebex.ui.widget.forms

interface CheckboxViewListener {

    fun onChecked(id: String, isChecked: Boolean)

}

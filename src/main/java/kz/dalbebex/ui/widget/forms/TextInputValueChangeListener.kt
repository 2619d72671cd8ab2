/*
 * Notification hook with one no-argument method for when a text input's value changes.
 */
package kz.dalbebex.ui.widget.forms

interface TextInputValueChangeListener {
    fun onTextInputValueChanged()
}

/*
 * Callback through which TextInput reports its whole current text after each edit.
 */
package kz.dalbebex.customviews.textinput

interface TextInputChangeListener {

    fun onValueChanged(value: String)
}

/*
 * Holds one checkbox's id, label, initial checked state and optional vertical margins.
 */
package kz.dalbebex.ui.widget.forms

data class CheckboxData(

        val id: String,

        val label: String,

        val isChecked: Boolean = false,

        val marginTop: Int? = null,

        val marginBottom: Int? = null
)

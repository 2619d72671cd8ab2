/*
 * Holds a tab option's id, label and mutable checked flag.
 */
package kz.dalbebex.ui.widget.forms

data class TabItemViewData(
    val id: String,
    val label: String,
    var isChecked: Boolean = false
)

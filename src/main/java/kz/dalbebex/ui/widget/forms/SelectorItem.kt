package kz.dalbebex.ui.widget.forms

/**
 * One choice of a select field: the id sent as the field's value and the title shown.
 */
data class SelectorItem(
    val id: String,
    val title: String,
)

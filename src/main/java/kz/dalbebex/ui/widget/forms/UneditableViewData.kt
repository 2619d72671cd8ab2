package kz.dalbebex.ui.widget.forms

/**
 * A parameter shown but not editable: its id and the label shown above its value.
 */
data class UneditableViewData(
    val id: String,
    val label: String
)

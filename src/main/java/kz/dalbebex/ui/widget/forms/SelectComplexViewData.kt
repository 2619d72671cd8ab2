package kz.dalbebex.ui.widget.forms

/**
 * The complex select of the address form: its parameter id and the label shown above it.
 */
data class SelectComplexViewData(
    val id: String,
    val label: String
)

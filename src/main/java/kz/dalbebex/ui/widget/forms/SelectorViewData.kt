/*
 * Holds a selector's id, label, options, required flag, error text and margins.
 */
package kz.dalbebex.ui.widget.forms

data class SelectorViewData(
    val id: String,
    val label: String,
    val items: List<SelectorItem>,
    val isRequired: Boolean,
    val errorText: String,
    val marginTop: Int? = null,
    val marginBottom: Int? = null,
)

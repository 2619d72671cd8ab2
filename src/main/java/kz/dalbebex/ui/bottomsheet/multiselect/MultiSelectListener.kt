/*
 * Receives the full item list on save, with each isSelected matching its checkbox.
 */
package kz.dalbebex.ui.bottomsheet.multiselect

interface MultiSelectListener {
    fun onItemsSelected(items: List<MultiSelectItem>)
}

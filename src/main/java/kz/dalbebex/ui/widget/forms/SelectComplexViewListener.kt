/*
 * Callback for clicks on SelectComplexView, carrying its current selection or null.
 */
package kz.dalbebex.ui.widget.forms

interface SelectComplexViewListener {
    fun onSelectComplexViewClicked(selectedComplexData: SelectedComplexData?)
}

/*
 * Holds the id, name and parent region id of a selected complex.
 */
package kz.dalbebex.ui.widget.forms

data class SelectedComplexData(
    val complexId: String,
    val complexName: String,
    val parentRegionId: String
)

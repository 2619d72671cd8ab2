package kz.dalbebex.customviews.selectionview

/**
 * One selected value shown by [SelectionView]: the key it is stored under and the text shown.
 */
data class SelectedValueViewData(
    val key: String,
    val value: String
)

package kz.dalbebex.customviews.selectionview

/**
 * One selected value shown by [SelectionView]: the key it is stored under and the label shown.
 */
data class SelectedValueViewData(
    val selectedValueKey: String,
    val selectedValueLabel: String
) {
    /**
     * The text SelectionView shows for this value.
     */
    val value: String get() = selectedValueLabel
}

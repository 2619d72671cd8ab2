/*
 * The label and choices for one FilterSelectView, passed in through setData.
 */
package kz.dalbebex.search.presentation.widget

data class FilterSelectViewData(
    val label: String,
    val items: List<FilterSelectItem>
)

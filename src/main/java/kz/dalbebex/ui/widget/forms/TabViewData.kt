/*
 * Input for TabView: id becomes its identifier and items supply the tabs.
 */
package kz.dalbebex.ui.widget.forms

data class TabViewData(
    val id: String,
    val title: String,
    val items: List<TabItemViewData>
)

/*
 * Bundles the settings for the price input and the tab selector.
 */
package kz.dalbebex.ui.widget.forms

data class PriceGroupViewData(val textInputViewData: TextInputViewData,
                              val tabViewData: TabViewData)

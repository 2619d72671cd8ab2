/*
 * Bundles the view data a price screen renders; the exchange checkbox may be null, tabs default to
 * null and the price hint defaults to off.
 */
package kz.dalbebex.post.presentation.price

import kz.dalbebex.ui.widget.forms.CheckboxData
import kz.dalbebex.ui.widget.forms.TabViewData
import kz.dalbebex.ui.widget.forms.TextInputViewData

data class PriceScreenViewData(
    val screenTitle: String,
    val textInputViewData: TextInputViewData,
    val exchangeAvailableViewData: CheckboxData?,
    val tabViewData: TabViewData? = null,
    val isPriceHintAvailable: Boolean = false
)

/*
 * Input for SingleSelectView.setData. Item order sets the chip view ids, and null margins are
 * passed to setMargin.
 */
package kz.dalbebex.ui.widget.forms

import kz.dalbebex.post.domain.parameters.LayoutType

data class SingleSelectViewData(
    val id: String,
    val label: String,
    val layoutType: LayoutType?,
    val items: List<SelectorItem>,
    val marginTop: Int? = null,
    val marginBottom: Int? = null
)

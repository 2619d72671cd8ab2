package kz.dalbebex.customviews.labeledtab

import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

/**
 * A no-op tab listener that LabeledTab uses by default and whenever it is given null.
 */
object EmptyLabeledTabChangeListener : LabeledTabChangeListener {

    override fun onTabChanged(values: List<ValueViewData>) {
    }
}

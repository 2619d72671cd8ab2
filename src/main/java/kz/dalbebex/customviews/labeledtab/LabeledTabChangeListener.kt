package kz.dalbebex.customviews.labeledtab

import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

/**
 * Receives the value list, with its updated states, after each tab change.
 */
interface LabeledTabChangeListener {

    fun onTabChanged(values: List<ValueViewData>)
}

/*
 * Callback through which a value item reports a changed check state.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

interface ValueSelectionChangeListener {
    fun onCheckStateChanged(viewData: ValueViewData)
}

/*
 * Callback that clickable row holders use to report the value that was clicked.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

interface ValueSelectionListener {
    fun onValueClicked(viewData: ValueViewData)
}

/*
 * Builds a SelectListFragment whose label, item name and search text travel as string arguments
 * under the three keys declared here.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.selectlist

import android.os.Bundle

const val SELECTABLE_ITEMS_NAME = "selectable_items_name"
const val SELECTABLE_ITEMS_LABEL = "selectable_items_label"
const val SELECTABLE_ITEMS_SEARCH = "selectable_items_search"

internal class SelectListRouter {

    fun createFragment(
        selectableItemLabel: String,
        selectableItemName: String,
        selectableItemSearch: String
    ): SelectListFragment {
        return SelectListFragment().apply {
            // Whatever reads these arguments must use the same key constants, because each value
            // is found only by its key.
            arguments = Bundle().apply {
                putString(SELECTABLE_ITEMS_LABEL, selectableItemLabel)
                putString(SELECTABLE_ITEMS_NAME, selectableItemName)
                putString(SELECTABLE_ITEMS_SEARCH, selectableItemSearch)
            }
        }
    }
}

/*
 * Builds a SingleSelectBottomSheetFragment and passes it the item label and name as string
 * arguments under the two keys declared here, so any code that reads those arguments must use
 * these same keys.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.singleselect

import android.os.Bundle

const val SELECTABLE_ITEMS_LABEL = "selectable_items_label"
const val SELECTABLE_ITEMS_NAME = "selectable_items_name"

class SingleSelectRouter {

    fun createFragment(
        selectableItemLabel: String,
        selectableItemName: String
    ): SingleSelectBottomSheetFragment {
        val fragment = SingleSelectBottomSheetFragment()
        val bundle = Bundle()
        bundle.putString(SELECTABLE_ITEMS_LABEL, selectableItemLabel)
        bundle.putString(SELECTABLE_ITEMS_NAME, selectableItemName)
        fragment.arguments = bundle
        return fragment
    }
}

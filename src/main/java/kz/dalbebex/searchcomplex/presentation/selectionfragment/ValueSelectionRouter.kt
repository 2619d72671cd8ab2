/*
 * Creates the selection fragment with its label and name stored in the arguments bundle under the
 * shared keys. The fragment requires both values when its view is created.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment

import android.os.Bundle

class ValueSelectionRouter {

    fun createFragment(
            selectableItemLabel: String,
            selectableItemName: String
    ): ValueSelectionBottomSheetFragment {
        return ValueSelectionBottomSheetFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(SELECTABLE_ITEMS_LABEL, selectableItemLabel)
                        putString(SELECTABLE_ITEMS_NAME, selectableItemName)
                    }
                }
    }
}

/*
 * Builds the bottom sheet with its arguments set. The bundle keys must match the fragment's
 * private constants exactly, or initData throws.
 */
package kz.dalbebex.ui.bottomsheet.multiselect

import androidx.core.os.bundleOf

class MultiSelectBottomSheetRouter {
    fun createInstance(
        title: String,
        items: ArrayList<MultiSelectItem>,
        isFromFilters: Boolean
    ): MultiSelectBottomSheetFragment {
        return MultiSelectBottomSheetFragment().apply {
            arguments = bundleOf(
                "multi_selector_title" to title,
                "multi_selector_items" to items,
                "is_from_search_filters" to isFromFilters
            )
        }
    }
}

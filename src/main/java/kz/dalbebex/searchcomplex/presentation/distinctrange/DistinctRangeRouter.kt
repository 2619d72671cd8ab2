package kz.dalbebex.searchcomplex.presentation.distinctrange

import androidx.core.os.bundleOf

/**
 * Fragment tag and argument key shared by callers that open this sheet.
 */
const val TAG_DISTINCT_RANGE_BOTTOM_SHEET = "distinct_range_bottom_sheet"
const val KEY_LABEL = "label"

class DistinctRangeRouter {

    /**
     * The label names the range form whose from/to values the sheet edits.
     */
    fun createFragment(label: String): DistinctRangeBottomSheetFragment =
        DistinctRangeBottomSheetFragment().apply {
            arguments = bundleOf(KEY_LABEL to label)
        }
}

package kz.dalbebex.searchcomplex.presentation.distinctrange

/**
 * Fragment tag and argument key shared by callers that open this sheet.
 */
const val TAG_DISTINCT_RANGE_BOTTOM_SHEET = "distinct_range_bottom_sheet"
const val KEY_LABEL = "label"

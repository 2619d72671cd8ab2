package kz.dalbebex.complex.results.presentation.view

private const val RC_SEARCH_FILTER = 1
private const val START_POSITION = 0

// Filter badge
private const val FILTER_BADGE_COUNT = "filter_badge_count"
/**
 * Zero selected query parameters means no filter badge count.
 */
private const val NON_SELECTED_QUERY_PARAMETERS_COUNT = 0

/**
 * Matches the -1 that list index lookups return when nothing is found.
 */
private const val ELEMENT_NOT_FOUND_INDEX = -1

package kz.dalbebex.main.presentation.flow.view

private const val FIRST_SEARCH_RESULT_FRAGMENT_TAG = "first_search_result_fragment"
/**
 * A back press pops the child stack only while it holds more than this many fragments.
 */
private const val MIN_CHILD_FRAGMENT_COUNT = 1

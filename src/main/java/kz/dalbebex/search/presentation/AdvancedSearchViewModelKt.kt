/*
 * Private constants for advanced search: a saved-searches availability key and a show flag.
 */
package kz.dalbebex.search.presentation

private const val SAVED_SEARCHES_AVAILABLE_VALUE = "saved_search_available"

private const val NEED_TO_SHOW = true

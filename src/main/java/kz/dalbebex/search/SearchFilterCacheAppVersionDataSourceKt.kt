/*
 * Holds the preference key and the sentinel that read returns when no version is stored.
 */
package kz.dalbebex.search

internal const val SEARCH_FILTER_CACHE_VERSION = "search_filter_cache_app_version"
const val NO_CACHE_VERSION = -1L

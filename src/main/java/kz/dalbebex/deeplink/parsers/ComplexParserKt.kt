/*
 * First-segment values ComplexParser matches to pick the list or details screen.
 */
package kz.dalbebex.deeplink.parsers

internal const val PATH_SEGMENT_SEARCH = "search"

internal const val PATH_SEGMENT_SHOW = "show"

/*
 * Declares private top-level constants (a 500 ms delay, parameter keys, default sizes and
 * indices), and the file annotation gives the generated JVM class the name
 * SearchComplexViewModelKt.
 */
@file:JvmName("SearchComplexViewModelKt")

package kz.dalbebex.searchcomplex.presentation

private const val KEY_DEFAULT = "default"
private const val DEFAULT_FILTER_SIZE = 1
private const val SEARCH_DELAY_MILLIS = 500L
private const val REGION_PARAMETER_KEY = "regionAlias"
private const val PAGE_SIZE_PARAMETER_KEY = "pageSize"
private const val FIRST_PARAMETER_INDEX = 0
private const val EMPTY_PARAMETER_VALUE = "0"
private const val EMPTY_PARAMETER_KEY = ""
private const val NO_RESULTS_MESSAGE = ""
private const val NO_RESULTS_COUNT = 0

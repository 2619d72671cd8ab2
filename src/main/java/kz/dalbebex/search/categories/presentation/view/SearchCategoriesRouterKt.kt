/*
 * Holds the argument keys shared by the router and its fragment, plus the two page indexes, with
 * sell as the default.
 */
@file:JvmName("SearchCategoriesRouterKt")

package kz.dalbebex.search.categories.presentation.view

internal const val SEARCH_CATEGORY = "search_category"
internal const val CATEGORIES_PAGE_NUMBER = "categories_page_number"
internal const val CATEGORIES_PAGE_TITLE = "categories_page_title"

const val SELL_CATEGORY_PAGE = 0
const val RENT_CATEGORY_PAGE = 1
const val DEFAULT_PAGE = SELL_CATEGORY_PAGE

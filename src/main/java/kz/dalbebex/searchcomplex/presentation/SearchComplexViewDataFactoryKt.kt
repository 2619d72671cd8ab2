package kz.dalbebex.searchcomplex.presentation

/**
 * Default type for plain value rows, and the fallback region selection.
 */
private const val EMPTY_STRING_VALUE = ""

/**
 * These two names serve as titles for the price and square range rows.
 */
private const val PARAMETER_NAME_SQUARE = "square"

private const val PARAMETER_NAME_PRICE = "price"

private const val SINGLE_SELECT_TYPE = "single_select"

private const val REGION_SELECT_TYPE = "region_select"

package kz.dalbebex.advert.create.presentation.steps.parameters.form.view

internal const val ATTRIBUTE_INDEX_PADDING_LEFT = 0

internal const val ATTRIBUTE_INDEX_PADDING_TOP = 1

internal const val ATTRIBUTE_INDEX_PADDING_RIGHT = 2

internal const val ATTRIBUTE_INDEX_PADDING_BOTTOM = 3

/**
 * Returned when a padding attribute is missing; setPadding drops sides with this value.
 */
internal const val DEFAULT_ATTRIBUTE_INT_VALUE = -1

/**
 * Keys accepted for decimal input; both separators are allowed and normalised to a dot later.
 */
internal const val ALLOWED_DIGITS = "0123456789.,"

internal const val SYMBOL_COMMA = ","

internal const val SYMBOL_DOT = "."

internal const val ALLOWED_DECIMALS_VALUE = 100.0

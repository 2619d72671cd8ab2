/*
 * Maps a form item name to a fresh validator for square, year, floor or price ranges.
 */
package kz.dalbebex.searchcomplex.presentation.rangefiltervalidators

private const val SQUARE_RANGE_KEY = "square"
private const val YEAR_RANGE_KEY = "year"
private const val FLOOR_RANGE_KEY = "floor"
private const val PRICE_RANGE_KEY = "price"

class FilterValidatorFactory {

    /**
     * Matching is exact and case-sensitive, so "Square" yields null, which the facade turns into
     * no error and no swap.
     */
    fun createValidator(itemType: String): FilterValidator? {
        return when (itemType) {
            SQUARE_RANGE_KEY -> SquareRangeFilterValidator()
            YEAR_RANGE_KEY -> YearRangeFilterValidator()
            FLOOR_RANGE_KEY -> FloorRangeFilterValidator()
            PRICE_RANGE_KEY -> PriceRangeFilterValidator()
            else -> null
        }
    }
}

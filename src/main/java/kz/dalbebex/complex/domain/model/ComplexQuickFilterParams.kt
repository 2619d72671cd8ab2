/*
 * Holds the complex quick-filter choices as strings and string lists, where a blank string or
 * empty list means the filter is unset. Checkbox-style fields count as set only when they hold
 * FIELD_CHECKED_VALUE. Two methods give counts for display: how many filters are active, and
 * whether a region is chosen.
 */
package kz.dalbebex.complex.domain.model

private const val EMPTY = ""
/**
 * A checkbox-style field must hold exactly this value to count as active; any other value, such as
 * "0", does not.
 */
const val FIELD_CHECKED_VALUE = "1"

data class ComplexQuickFilterParams(
    val areas: String = EMPTY,
    val baspana72025: String = EMPTY,
    val builderId: String = EMPTY,
    val buildingType: List<String> = emptyList(),
    val customLayout: String = EMPTY,
    val facing: List<String> = emptyList(),
    val floorNumFrom: String = EMPTY,
    val floorNumTo: String = EMPTY,
    val ipoteka: String = EMPTY,
    val lat: String = EMPTY,
    val lon: String = EMPTY,
    val name: String = EMPTY,
    val priceFrom: String = EMPTY,
    val priceTo: String = EMPTY,
    val priceType: String = EMPTY,
    val rassrochka: String = EMPTY,
    val regionAlias: String = EMPTY,
    val rooms: List<String> = emptyList(),
    val squareFrom: String = EMPTY,
    val squareTo: String = EMPTY,
    val state: List<String> = emptyList(),
    val yearFrom: String = EMPTY,
    val yearTo: String = EMPTY,
    val zoom: String = EMPTY,
) {

    /**
     * Counts one per active filter; areas, lat, lon and zoom are never counted. For example,
     * rooms=["2"], priceFrom="10" and ipoteka="0" give 2.
     */
    fun getFilterAmountForBadge(): Int {
        val list =
            booleanArrayOf(
                baspana72025 == FIELD_CHECKED_VALUE,
                buildingType.isNotEmpty(),
                customLayout == FIELD_CHECKED_VALUE,
                facing.isNotEmpty(),
                floorNumFrom.isNotBlank(),
                floorNumTo.isNotBlank(),
                ipoteka == FIELD_CHECKED_VALUE,
                name.isNotBlank(),
                priceFrom.isNotBlank(),
                priceTo.isNotBlank(),
                priceType.isNotBlank(),
                rassrochka == FIELD_CHECKED_VALUE,
                regionAlias.isNotBlank(),
                rooms.isNotEmpty(),
                squareFrom.isNotBlank(),
                squareTo.isNotBlank(),
                state.isNotEmpty(),
                yearFrom.isNotBlank(),
                yearTo.isNotBlank(),
            )

        var count = 0
        for (value in list) {
            if (value) count += 1
        }
        return count
    }

    fun getRegionParamsCount(): Int {
        // Boolean compareTo(false) yields 1 when a region alias is set and 0 otherwise, so the
        // result is only ever 0 or 1.
        return regionAlias.isNotBlank().compareTo(false)
    }
}

/*
 * Converts a nullable ApiComplexMap into a ComplexMap with no null fields, putting an empty
 * string, false or zero in place of each missing value.
 */
package kz.dalbebex.complex.data.mappers

import kz.dalbebex.complex.data.model.ApiComplexMap
import kz.dalbebex.complex.domain.model.ComplexMap

/**
 * A missing userId becomes 0.
 */
private const val DEFAULT_LONG_VALUE = 0L

/**
 * A missing nbTotalLayouts becomes 0, which reads as no layouts.
 */
private const val DEFAULT_INT_VALUE = 0

class ApiComplexMapMapper {
    /**
     * Every boolean flag defaults to false, so a null seeAllLayoutsButtonVisible gives false.
     */
    fun map(value: ApiComplexMap) = ComplexMap(
        userId = value.userId ?: DEFAULT_LONG_VALUE,
        url = value.url.orEmpty(),
        layoutsUrl = value.layoutsUrl.orEmpty(),
        address = value.address.orEmpty(),
        name = value.name.orEmpty(),
        alias = value.alias.orEmpty(),
        priceSquareFrom = value.priceSquareFrom.orEmpty(),
        stateLabel = value.stateLabel.orEmpty(),
        ipoteka = value.ipoteka ?: false,
        installment = value.installment ?: false,
        baspana72025 = value.baspana72025 ?: false,
        mainPhotoUrl = value.mainPhotoUrl.orEmpty(),
        nbTotalLayouts = value.nbTotalLayouts ?: DEFAULT_INT_VALUE,
        seeAllLayoutsButtonVisible = value.seeAllLayoutsButtonVisible ?: false
    )
}

/*
 * Converts an API complex map item into the domain ComplexMap, field by field, so that no field is
 * null.
 */
package kz.dalbebex.complex.data

import kz.dalbebex.complex.data.model.ApiComplexMap
import kz.dalbebex.complex.domain.model.ComplexMap

private const val DEFAULT_INT_VALUE = 0
private const val DEFAULT_LONG_VALUE = 0L

class ApiComplexMapMapper {

    fun map(value: ApiComplexMap): ComplexMap {
        // Each missing value gets a fixed default: strings become empty, flags false, userId 0L
        // and nbTotalLayouts 0. A domain value of 0 or empty therefore cannot be told apart from a
        // missing one.
        return ComplexMap(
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
}

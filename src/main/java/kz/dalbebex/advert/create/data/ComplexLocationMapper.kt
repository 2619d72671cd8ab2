/*
 * Turns a location response whose fields may all be null into a ComplexLocation with no nulls,
 * putting zero, empty-string or empty-list defaults in place of any missing field.
 */
package kz.dalbebex.advert.create.data

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.advert.create.data.model.ComplexLocationResponse
import kz.dalbebex.advert.create.domain.model.ComplexLocation


/**
 * A missing latitude or longitude becomes 0.0 and a missing zoom becomes 0, so callers cannot tell
 * a missing value from one that really is zero.
 */
private const val DEFAULT_COORDINATE_VALUE = 0.0
private const val DEFAULT_ZOOM_VALUE = 0

/**
 * A mapper of [ComplexLocationResponse] to [ComplexLocation].
 */
class ComplexLocationMapper : Mapper<ComplexLocationResponse, ComplexLocation> {

    override fun map(complexLocationResponse: ComplexLocationResponse): ComplexLocation {
        return ComplexLocation(
            latitude = complexLocationResponse.latitude ?: DEFAULT_COORDINATE_VALUE,
            longitude = complexLocationResponse.longitude ?: DEFAULT_COORDINATE_VALUE,
            zoom = complexLocationResponse.zoom ?: DEFAULT_ZOOM_VALUE,
            street = complexLocationResponse.street.orEmpty(),
            houseNumber = complexLocationResponse.houseNumber.orEmpty(),
            cornerStreet = complexLocationResponse.cornerStreet.orEmpty(),
            regionIds = complexLocationResponse.regionIds ?: emptyList()
        )
    }
}

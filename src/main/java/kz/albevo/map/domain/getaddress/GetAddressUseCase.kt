/*
 * Resolves a GeoPoint to an address through MapSearchRepository. It reports the outcome to an
 * optional presenter and also returns the address to the caller.
 */
package kz.albevo.map.domain.getaddress

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.MapSearchRepository
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull

/**
 * A use case interactor for obtaining the address by coordinates
 */
class GetAddressUseCase constructor(
    private val mapSearchRepository: MapSearchRepository,
) {

    suspend fun execute(
        geoPoint: GeoPoint,
        presenter: GetAddressPresenter? = null,
    ): String? {
        val response = mapSearchRepository.getAddress(geoPoint)
        // If the response is neither Success nor Error, no presenter callback runs.
        if (response is Response.Success) {
            presenter?.onGetAddressSuccess(response.result)
        } else if (response is Response.Error) {
            presenter?.onGetAddressError(response.error)
        }
        // The Exception reaches only the presenter. The return value comes from getOrNull on the
        // same response.
        return response.getOrNull()
    }
}

/*
 * Works out the map position for the advert edit screen. It loads the parent region, searches the
 * query near that region's point and reports the result through the presenter. The first search
 * hit is reported as an exact address; with no hit the region point is reported through
 * handleError. If the region can't be resolved, no presenter method runs.
 */
package kz.dalbebex.advert.edit.domain.usecase

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.sdk.util.model.getOrEmpty
import kz.dalbebex.advert.edit.domain.model.EditAdvertCoordinatesParams
import kz.dalbebex.objects.Region
import kz.dalbebex.post.domain.address.AddressMapRepository
import kz.dalbebex.post.domain.model.Coordinates
import kz.dalbebex.region.domain.repository.RegionRepository

/**
 * Zoom used for an exact address hit.
 */
private const val LOCATION_DEFAULT_ZOOM = 16f
/**
 * Wider zoom used when only the region centre is known.
 */
private const val REGION_ZOOM = 12f

class GetEditCoordinatesUseCase(
    private val addressMapRepository: AddressMapRepository,
    private val regionRepository: RegionRepository
) {
    interface Presenter {
        fun handleCoordinates(coordinates: Coordinates)
        /**
         * Still receives usable coordinates, the region centre, rather than nothing.
         */
        fun handleError(coordinates: Coordinates)
    }

    suspend operator fun invoke(presenter: Presenter, params: EditAdvertCoordinatesParams) {
        // A null region ends the call silently, and neither presenter method is called.
        val parentRegion = getParentRegion(params.parentRegionId) ?: return

        val regionGeoPoint = parentRegion.toGeoPoint()

        val currentRegionExactGeoPoint =
            getCurrentRegionExactGeoPoint(params.searchQuery, regionGeoPoint)

        // Without a search hit the map falls back to the region centre at a wider zoom, not an
        // exact address.
        if (currentRegionExactGeoPoint == null) {
            presenter.handleError(
                Coordinates(
                    regionGeoPoint.latitude,
                    regionGeoPoint.longitude,
                    REGION_ZOOM,
                    isExactAddress = false
                )
            )
        } else {
            // A found address is shown at the closer default zoom as an exact address.
            presenter.handleCoordinates(
                Coordinates(
                    currentRegionExactGeoPoint.latitude,
                    currentRegionExactGeoPoint.longitude,
                    LOCATION_DEFAULT_ZOOM,
                    isExactAddress = true
                )
            )
        }
    }

    /**
     * The region's own zoom goes into the search point, but the reported Coordinates use the fixed
     * zooms.
     */
    private fun Region.toGeoPoint() = GeoPoint(lat, lon, zoom)

    /**
     * Only the first search result's geoPoint is used. An empty result gives null, which leads
     * invoke to the region fallback.
     */
    private suspend fun getCurrentRegionExactGeoPoint(
        searchQuery: String,
        regionGeoPoint: GeoPoint
    ) = addressMapRepository.search(searchQuery, regionGeoPoint)
        .getOrEmpty()
        .firstOrNull()?.geoPoint

    private fun getParentRegion(parentRegionId: String) =
        regionRepository.getRegionById(parentRegionId).result
}

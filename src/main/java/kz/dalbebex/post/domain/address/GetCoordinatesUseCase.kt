/*
 * Works out what address and map position to show for an advert from values already saved for it
 * in the local advert repository. invoke first reports the address, then either reports the saved
 * coordinates or geocodes a query built from the saved place names. If every geocoding attempt
 * fails, it falls back to the parent region's own point and logs the query. The three region ids
 * are read lazily, each once per instance, from the repository's region parameters.
 */
package kz.dalbebex.post.domain.address

import kz.albevo.fetcher.Fetcher
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.objects.Region
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.Address
import kz.dalbebex.post.domain.model.Coordinates
import kz.dalbebex.region.domain.model.RegionType
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.toStringOrNull


/**
 * Zoom for a geocoded point, and for saved coordinates that have no readable zoom.
 */
const val LOCATION_DEFAULT_ZOOM = 17f
/**
 * Zoom used for the fallback position at the parent region's point.
 */
private const val REGION_ZOOM = 12f

class GetCoordinatesUseCase(
    val localAdvertRepository: LocalAdvertRepository,
    private val regionRepository: RegionRepository,
    private val fetcher: Fetcher,
    private val createAdvertEventLogger: CreateAdvertEventLogger,
    private val addressMapRepository: AddressMapRepository,
) {

    /**
     * Being lazy, the value read on first use is kept for the instance's lifetime, so later
     * changes to the region parameters are not seen.
     */
    private val microDistrictId: String? by lazy {
        localAdvertRepository.getRegionParameters()[RegionType.MICRODISTRICT.regionIdKey()]
            .toStringOrNull()
    }
    private val districtId: String? by lazy {
        localAdvertRepository.getRegionParameters()[RegionType.DISTRICT.regionIdKey()]
            .toStringOrNull()
    }
    private val cityId: String? by lazy {
        localAdvertRepository.getRegionParameters()[RegionType.CITY.regionIdKey()]
            .toStringOrNull()
    }

    /**
     * The address is always handled before the coordinates, so the presenter receives
     * handleAddress (if any) first.
     */
    suspend operator fun invoke(presenter: Presenter) {
        loadAddress(presenter)
        handleCoordinates(presenter)
    }

    private fun loadAddress(presenter: Presenter) {
        // If the city, street or house number is missing, handleAddress is never called.
        val cityName = getParentCityName() ?: return
        val streetName = getStreetName() ?: return
        val streetNumber = getStreetNumber() ?: return
        presenter.handleAddress(Address(cityName, streetName, streetNumber))
    }

    private suspend fun loadCoordinates(presenter: Presenter) {
        // Without any stored city, district or microdistrict id, or without a matching region, the
        // presenter gets neither coordinates nor an error.
        val parentRegion = getParentRegion() ?: return
        val searchQuery = getSearchQuery()
        val regionGeoPoint = parentRegion.toGeoPoint()
        val geoPoint = getCurrentRegionExactGeoPoint(searchQuery, regionGeoPoint)
        // The fallback is marked false in Coordinates and goes through handleError rather than
        // handleCoordinates.
        if (geoPoint == null) {
            presenter.handleError(Coordinates(regionGeoPoint.latitude, regionGeoPoint.longitude, REGION_ZOOM, false))
            createAdvertEventLogger.sendGeoCoderRequestError(searchQuery)
        } else {
            presenter.handleCoordinates(Coordinates(geoPoint.latitude, geoPoint.longitude, LOCATION_DEFAULT_ZOOM, true))
        }
    }

    private suspend fun handleCoordinates(presenter: Presenter) {
        // Saved coordinates take precedence, so no geocoder request is made once they exist.
        val savedCoordinatesOrNull = getSavedCoordinatesOrNull()
        if (savedCoordinatesOrNull != null) {
            presenter.handleCoordinates(savedCoordinatesOrNull)
        } else {
            loadCoordinates(presenter)
        }
    }

    /**
     * Joins the non-null parts with ", ". With no stored region name the parent city name fills
     * that slot, so city "C", street "S" and house "5" alone give "C, C, S, 5". Without a house
     * number the query ends in ", ".
     */
    private fun getSearchQuery(): String {
        val countryName = getCountryName()
        val parentRegionName = getParentRegionName()
        val parentCityName = getParentCityName()
        val streetName = getStreetName()
        val streetNumber = getStreetNumber()

        val stringBuilder = StringBuilder()
        if (countryName != null) {
            stringBuilder.append(countryName.plus(", "))
        }
        if (parentRegionName != null) {
            stringBuilder.append(parentRegionName.plus(", "))
        }
        if (parentCityName != null) {
            stringBuilder.append(parentCityName.plus(", "))
        }
        if (streetName != null) {
            stringBuilder.append(streetName.plus(", "))
        }
        if (streetNumber != null) {
            stringBuilder.append(streetNumber)
        }
        return stringBuilder.toString()
    }

    /**
     *  Запрос на получение точного места на карте
     *
     * fetcher["dalbebex_new_post_geocoder_request_count"] оно будет дёргать этот метод сколько вы укажете в remote config
     */
    private suspend fun getCurrentRegionExactGeoPoint(searchQuery: String, regionGeoPoint: GeoPoint): GeoPoint? {
        // The count comes from remote config. A value of 0 or less skips the loop, so the result
        // is null and the region fallback is used.
        val requestCount = fetcher.getLong("dalbebex_new_post_geocoder_request_count")
        for (index in 1..requestCount) {
            val result = addressMapRepository.search(searchQuery, regionGeoPoint)
            // A failed request counts as an empty result, so it simply uses up one attempt. Only
            // the first place of each result is checked.
            val locationSearchResults = when (result) {
                is Response.Success -> result.result
                is Response.Error -> emptyList()
            }
            val firstPlace = locationSearchResults.firstOrNull()
            val geoPoint = firstPlace?.geoPoint
            if (geoPoint != null) {
                return geoPoint
            }
        }
        return null
    }

    /**
     * Keeps the region's own zoom, though callers build Coordinates with REGION_ZOOM instead.
     */
    private fun Region.toGeoPoint(): GeoPoint {
        return GeoPoint(lat, lon, zoom)
    }

    private fun getCountryName(): String? =
        localAdvertRepository.getString(RegionType.COUNTRY.toString())

    private fun getStreetName() = localAdvertRepository.getString("map.street")

    private fun getStreetNumber() = localAdvertRepository.getString("map.house_num")

    /**
     * Falls back from city to district to microdistrict, reading each name under the RegionType's
     * string form.
     */
    private fun getParentCityName(): String? {
        var cityName = localAdvertRepository.getString(RegionType.CITY.toString())
        if (cityName == null) {
            cityName =
                localAdvertRepository.getString(RegionType.DISTRICT.toString())
            if (cityName == null) {
                cityName =
                    localAdvertRepository.getString(RegionType.MICRODISTRICT.toString())
            }
        }
        return cityName
    }

    /**
     * Prefers the stored region name, then the same city, district, microdistrict chain as
     * getParentCityName.
     */
    private fun getParentRegionName(): String? {
        var cityName = localAdvertRepository.getString(RegionType.REGION.toString())
        if (cityName == null) {
            cityName = getParentCityName()
        }
        return cityName
    }

    private fun getParentRegion(): Region? {
        // Same city, district, microdistrict priority as the names. A missing region or a null
        // result yields null.
        val parentId = cityId ?: districtId ?: microDistrictId ?: return null
        return regionRepository.getRegionById(parentId)?.result
    }

    /**
     * Both latitude and longitude must be stored and parse as numbers, otherwise null. Only the
     * zoom has a default.
     */
    private fun getSavedCoordinatesOrNull(): Coordinates? {
        val lat = localAdvertRepository.getString("map.lat")?.toDoubleOrNull()
            ?: return null
        val lng = localAdvertRepository.getString("map.lon")?.toDoubleOrNull()
            ?: return null
        val zoom = localAdvertRepository.getString("map.zoom")?.toFloatOrNull()
            ?: LOCATION_DEFAULT_ZOOM
        return Coordinates(lat, lng, zoom, true)
    }

    interface Presenter {
        fun handleAddress(address: Address)
        fun handleError(coordinates: Coordinates)
        fun handleCoordinates(coordinates: Coordinates)
    }
}

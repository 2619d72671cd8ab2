/*
 * Builds address data for advert creation from region records and from values held in
 * AdvertAddressRepository. getFullSelectedRegion walks parent ids through RegionRepository to
 * produce a comma-joined name from the topmost ancestor down. getRegionWithCoordinates borrows
 * lat, lon and zoom from the nearest ancestor with a non-zero zoom. searchMapPoint builds a query
 * from the saved street's description, or else from the street parameter joined to the region
 * name, then appends the house number. Calling saveSelectedStreetWithDescription first is what
 * makes the description route apply. setGeoPoint stores the region's point only while no point is
 * selected.
 */
package kz.dalbebex.advert.create.domain

import kz.dalbebex.advert.create.domain.model.Street
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.SearchMapObjectPointRepository
import kz.dalbebex.advert.create.domain.repository.SelectedStreetsRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.steps.address.RegionParameter
import kz.dalbebex.api.response.Response
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.repository.RegionRepository

private const val MIN_STREET_TEXT_LENGTH_FOR_SEARCH: Int = 3

/**
 * A parent id that arrives as the literal text "null" counts as having no parent.
 */
private const val DEFAULT_EMPTY_REGION_PARENT_ID: String = "null"

/**
 * A zoom of 0 marks a region that has no usable coordinates of its own.
 */
private const val DEFAULT_ZOOM: Int = 0

private const val DEFAULT_SELECTED_REGION_NAME: String = ""

private const val DEFAULT_ADDRESS_PARAMETER: String = ""

class RequestMapDataInteractor(
    private val advertAddressRepository: AdvertAddressRepository,
    private val selectedStreetsRepository: SelectedStreetsRepository,
    private val searchMapObjectPointRepository: SearchMapObjectPointRepository,
    private val regionRepository: RegionRepository,
) : GettingMapObjectPointUseCase, SelectedStreetsUseCase {

    /**
     * For example, "ab" is rejected and "abc" passes, since the rule is three characters or more.
     */
    override fun isValidStreet(inputStreetValue: String): Boolean {
        return inputStreetValue.length >= MIN_STREET_TEXT_LENGTH_FOR_SEARCH
    }

    override fun saveSelectedStreetWithDescription(street: Street) {
        selectedStreetsRepository.saveSelectedStreetWithDescription(street)
    }

    override suspend fun searchMapPoint(
        selectedRegion: Region,
        fullSelectedRegion: String
    ): Response<GeoPoint> {
        val selectedStreet = selectedStreetsRepository.selectedStreetWithDescription
        val query = getQuery(selectedStreet, fullSelectedRegion)
        return searchMapObjectPointRepository.requestMapObjectPoint(query, selectedRegion)
    }

    /**
     * For example, region X whose parent Y has the parent id "null" gives "Y, X". The chain stops
     * at the current name when there is no parent id or the lookup returns no region.
     */
    override suspend fun getFullSelectedRegion(selectedRegion: Region): String {
        val name = selectedRegion.name ?: return DEFAULT_SELECTED_REGION_NAME
        val parentId = getRegionParentId(selectedRegion) ?: return name
        val parentRegion = getParentRegion(parentId) ?: return name
        return getFullSelectedRegion(parentRegion) + ", " + name
    }

    /**
     * Если у выбранного [selectedRegion] выставлен [Region.zoom], он возвращается как есть,
     * иначе координаты берутся у ближайшего родительского региона с выставленным zoom
     * */
    override suspend fun getRegionWithCoordinates(selectedRegion: Region): Region {
        // A region with its own zoom is returned as the same instance; otherwise a copy gets an
        // ancestor's point.
        return if (isRegionZoomable(selectedRegion)) {
            selectedRegion
        } else {
            val regionGeoPoint = getRegionGeoPoint(selectedRegion)
            getRegion(selectedRegion, regionGeoPoint)
        }
    }

    /**
     * Если точка карты ещё не выбрана,
     * то записываем точку выбранного региона в репозиторий
     * */
    override fun setGeoPoint(isSetByMap: Boolean) {
        // An already selected point is never overwritten.
        if (hasGeoPoint()) {
            return
        }
        // Nothing happens when the region LiveData does not hold a RegionParameter.
        val region = getRegion() ?: return
        val geoPoint = getGeoPoint(region)
        // The flag decides whether the point is stored as the map-set point or as the initial
        // point.
        if (isSetByMap) {
            advertAddressRepository.setGeoPoint(geoPoint)
        } else {
            advertAddressRepository.setInitialGeoPoint(geoPoint)
        }
    }

    private fun getQueryForSearchStreets(
        inputStreetText: String,
        fullSelectedAddress: String
    ): String {
        // The check is a case-sensitive substring test. For example, "City, Abay" with input
        // "Abay" stays unchanged, while input "Oak" gives "City, Abay, Oak". Empty input is always
        // contained, so the address comes back as it was.
        return if (!fullSelectedAddress.contains(inputStreetText)) {
            "$fullSelectedAddress, $inputStreetText"
        } else {
            fullSelectedAddress
        }
    }

    private fun getAddressParameterValue(parameterKey: String): String {
        // Returns "" when the map is absent, is of another type, lacks the key, or holds a null
        // value.
        return (advertAddressRepository.changedParamsLiveData.value as? Map<String, CreateAdvertParameter<String>>)?.get(
            parameterKey
        )?.value ?: DEFAULT_ADDRESS_PARAMETER
    }

    private fun getQuery(selectedStreet: Street?, fullSelectedAddress: String): String {
        val street = getAddressParameterValue(PARAMETER_STREET)
        val houseNumber = getAddressParameterValue(PARAMETER_HOUSE_NUMBER)
        val description = selectedStreet?.description
        // A saved street description replaces both the typed street and the region name, so "D"
        // with house "5" gives "D, 5".
        return if (description != null) {
            "$description, $houseNumber"
        } else {
            val streetWithRegion = getQueryForSearchStreets(street, fullSelectedAddress)
            "$streetWithRegion, $houseNumber"
        }
    }

    /**
     * Climbs ancestors recursively until one has a non-zero zoom. When there is no parent or the
     * lookup fails, it falls back to the current region's own point, even if that zoom is 0.
     */
    private suspend fun getRegionGeoPoint(selectedRegion: Region): GeoPoint {
        val parentId = getRegionParentId(selectedRegion) ?: return getGeoPoint(selectedRegion)
        val parentRegion = getParentRegion(parentId) ?: return getGeoPoint(selectedRegion)
        return if (isRegionZoomable(parentRegion)) {
            getGeoPoint(parentRegion)
        } else {
            getRegionGeoPoint(parentRegion)
        }
    }

    private fun isRegionZoomable(region: Region): Boolean {
        return region.zoom != DEFAULT_ZOOM
    }

    private fun getRegionParentId(selectedRegion: Region): String? {
        // The return inside let exits getRegionParentId itself with null.
        return selectedRegion.parentId?.let {
            if (it == DEFAULT_EMPTY_REGION_PARENT_ID) {
                return null
            }
            return@let it
        }
    }

    private suspend fun getParentRegion(parentId: String): Region? {
        return regionRepository.getRegionById(parentId).getResult()
    }

    private fun hasGeoPoint(): Boolean {
        return getGeoPoint() != null
    }

    private fun getRegion(): Region? {
        return (advertAddressRepository.regionLiveData.value as? RegionParameter)?.region
    }

    /**
     * Copies every field except lat, lon and zoom; toInt truncates a zoom such as 11.7 to 11.
     */
    private fun getRegion(selectedRegion: Region, geoPoint: GeoPoint): Region {
        return Region(
            selectedRegion.type,
            selectedRegion.id,
            selectedRegion.name,
            selectedRegion.parentId,
            selectedRegion.parentName,
            geoPoint.lat,
            geoPoint.lng,
            geoPoint.zoom.toInt(),
            selectedRegion.regionType,
            selectedRegion.alias,
            selectedRegion.nameInPrepositionalCase,
            selectedRegion.searchParentId,
            selectedRegion.hasStreet,
        )
    }

    /**
     * Null means either no point is selected or the LiveData holds a value of another type.
     */
    private fun getGeoPoint(): GeoPoint? {
        return advertAddressRepository.selectedPointLiveData.value as? GeoPoint
    }

    private fun getGeoPoint(selectedRegion: Region): GeoPoint {
        return GeoPoint(
            lat = selectedRegion.lat,
            lng = selectedRegion.lon,
            zoom = selectedRegion.zoom.toFloat(),
        )
    }
}

/*
 * Holds the address step's state in LiveData and mirrors each address choice into one map of
 * string parameters under fixed keys such as "map.street" and "map.lat". Each public setter first
 * writes its parameters through updateParameter and then sets its own LiveData, so an observer of
 * the field finds the map already updated. The Pair overload wraps a key and value in an
 * InputFormParameter and sends it into the same map. clearState sets the LiveData back to null.
 */
package kz.dalbebex.advert.create.data

import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.databind.ObjectMapper
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.steps.address.Complex
import kz.dalbebex.advert.create.presentation.steps.address.RegionParameter
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.utils.toStringOrEmpty


private const val LATITUDE_KEY = "lat"
private const val LONGITUDE_KEY = "lon"
private const val DEFAULT_MAP_NAME = "yandex"

/**
 * A default [AdvertAddressRepository] implementation.
 */
class DefaultAdvertAddressRepository(
    private val jsonObjectMapper: ObjectMapper
) : AdvertAddressRepository {

    /**
     * Never changed in place: updateParameter always posts a new map, so each change gives
     * observers a new instance.
     */
    override val changedParamsLiveData =
        MutableLiveData<Map<String, CreateAdvertParameter<String>>>()
    override val regionLiveData = MutableLiveData<RegionParameter>()
    override val complexLiveData = MutableLiveData<Complex>()
    override val streetLiveData = MutableLiveData<String>()
    override val houseNumberLiveData = MutableLiveData<String>()
    override val cornerStreetLiveData = MutableLiveData<String>()
    override val selectedPointLiveData = MutableLiveData<GeoPoint>()
    override val complexEnabledLiveData = MutableLiveData<Boolean>()
    override val dynamicRequiredParamsLiveData = MutableLiveData<Map<String, Boolean>>()

    /**
     * Fields are set to null, not to empty values, so readers see no data at all after a clear.
     */
    override fun clearState() {
        changedParamsLiveData.value = null
        selectedPointLiveData.value = null
        complexLiveData.value = null
        streetLiveData.value = null
        houseNumberLiveData.value = null
        cornerStreetLiveData.value = null
        regionLiveData.value = null
        complexEnabledLiveData.value = null
    }

    /**
     * Copies the current map into a new one and replaces the entry with the same key; e.g. a map
     * holding "map.street"→"A" plus a new "map.street"→"B" yields a single entry with "B".
     */
    override fun updateParameter(parameter: CreateAdvertParameter<String>) {
        val parametersMap = mutableMapOf<String, CreateAdvertParameter<String>>()
        parametersMap.putAll(changedParamsLiveData.value ?: emptyMap())
        parametersMap[parameter.key] = parameter

        changedParamsLiveData.value = parametersMap
    }

    override fun setRegion(regionParameter: RegionParameter) {
        updateParameter("map.geo_id" to regionParameter.region.id)
        regionLiveData.value = regionParameter
    }

    override fun setComplex(complex: Complex?) {
        // Both complex parameters are written even when complex is null.
        val complexId = complex?.id.toStringOrEmpty()
        val complexName = complex?.name.toStringOrEmpty()
        updateParameter("map.complex" to complexId)
        updateParameter("house.complex_name" to complexName)
        complexLiveData.value = complex
    }

    override fun setStreet(street: String) {
        updateParameter("map.street" to street)
        streetLiveData.value = street
    }

    override fun setHouseNumber(houseNumber: String) {
        updateParameter("map.house_num" to houseNumber)
        houseNumberLiveData.value = houseNumber
    }

    override fun setCornerStreet(cornerStreet: String) {
        updateParameter("map.corner_street" to cornerStreet)
        cornerStreetLiveData.value = cornerStreet
    }

    /**
     * Writes the JSON of the starting coordinates and then calls setGeoPoint, so the lat, lon,
     * zoom and name parameters are also set from the same point.
     */
    override fun setInitialGeoPoint(geoPoint: GeoPoint?) {
        val lat = geoPoint?.lat.toStringOrEmpty()
        val lng = geoPoint?.lng.toStringOrEmpty()
        // Lat and lon are strings, so e.g. "43.2" and "76.9" serialise as
        // {"lat":"43.2","lon":"76.9"}, with string values in insertion order.
        val coordinatesJson = getCoordinatesJsonString(lat, lng)
        updateParameter(
            "map.initial_coords" to coordinatesJson
        )
        setGeoPoint(geoPoint)
    }

    override fun setGeoPoint(geoPoint: GeoPoint?) {
        val lat = geoPoint?.lat.toStringOrEmpty()
        val lng = geoPoint?.lng.toStringOrEmpty()
        val zoom = geoPoint?.zoom.toStringOrEmpty()

        // Four separate updates each post a new map, so observers may see up to four changes;
        // map.name is always the same constant, even for a null point.
        updateParameter("map.lat" to lat)
        updateParameter("map.lon" to lng)
        updateParameter("map.zoom" to zoom)
        updateParameter("map.name" to DEFAULT_MAP_NAME)
        selectedPointLiveData.value = geoPoint
    }

    // The value is the non-null second of the pair, so the input parameter carries a String.
    @Suppress("UNCHECKED_CAST")
    private fun updateParameter(pair: Pair<String, String>) {
        val parameter = InputFormParameter(pair.first, pair.second)
        updateParameter(parameter as CreateAdvertParameter<String>)
    }

    /**
     * Builds a JSON object from the two strings with the injected Jackson mapper.
     */
    private fun getCoordinatesJsonString(lat: String, lng: String): String {
        val pairs = mapOf(LATITUDE_KEY to lat, LONGITUDE_KEY to lng)
        return jsonObjectMapper.writeValueAsString(pairs)
    }
}

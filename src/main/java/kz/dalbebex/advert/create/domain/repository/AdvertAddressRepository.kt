/*
 * Declares the observable address state for the advert being created or edited. Region, street,
 * house number, corner street, complex and selected map point are exposed as MutableLiveData, and
 * most of them have a setter beside them. Address parameters are gathered into a map keyed by
 * string through updateParameter. A separate map pairs string keys with Boolean flags.
 */
package kz.dalbebex.advert.create.domain.repository

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.steps.address.Complex
import kz.dalbebex.advert.create.presentation.steps.address.RegionParameter
import kz.dalbebex.map.domain.model.GeoPoint

/**
 * Возвращает информацию об адресе для редактируемого или создаваемого объявления
 */
interface AdvertAddressRepository {

    val regionLiveData: MutableLiveData<RegionParameter>

    fun setRegion(regionParameter: RegionParameter)

    val streetLiveData: MutableLiveData<String>

    fun setStreet(street: String)

    val houseNumberLiveData: MutableLiveData<String>

    fun setHouseNumber(houseNumber: String)

    val cornerStreetLiveData: MutableLiveData<String>

    fun setCornerStreet(cornerStreet: String)

    val complexLiveData: MutableLiveData<Complex>

    fun setComplex(complex: Complex?)

    fun setGeoPoint(geoPoint: GeoPoint?)

    val selectedPointLiveData: MutableLiveData<GeoPoint>

    val complexEnabledLiveData: MutableLiveData<Boolean>

    fun setInitialGeoPoint(geoPoint: GeoPoint?)

    val changedParamsLiveData: MutableLiveData<Map<String, CreateAdvertParameter<String>>>

    fun updateParameter(parameter: CreateAdvertParameter<String>)

    val dynamicRequiredParamsLiveData: MutableLiveData<Map<String, Boolean>>

    fun clearState()

}

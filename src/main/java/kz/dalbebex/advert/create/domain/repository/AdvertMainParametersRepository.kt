package kz.dalbebex.advert.create.domain.repository

import androidx.lifecycle.MutableLiveData
import kz.albevo.authentication.domain.model.Phone
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameterItem

/**
 * Возвращает общую информацию о редактируемом или создаваемом объявлении
 */
interface AdvertMainParametersRepository {

    /**
     * Holds the general parameters that changed, keyed by parameter name.
     */
    val changedParamsLiveData: MutableLiveData<Map<String, CreateAdvertParameter<*>>>

    /**
     * Adds or replaces one entry in changedParamsLiveData.
     */
    fun updateParameter(parameter: CreateAdvertParameter<*>)

    fun updateMultiChoiceParameter(parameter: MultiChoiceParameterItem)

    /**
     * Distinguishes editing an existing advert from creating a new one.
     */
    val isEditModeLiveData: MutableLiveData<Boolean>

    /**
     * Holds whether the region field may still be changed.
     */
    val isRegionEditableLiveData: MutableLiveData<Boolean>

    val isHouseYearEditableLiveData: MutableLiveData<Boolean>

    val isRentPeriodEditableLiveData: MutableLiveData<Boolean>

    /**
     * Clears the phones, the email and all changed parameters.
     */
    fun clearState()

    /**
     * Телефоны для связи из созданного или редактируемого объявления
     */
    var phones: String

    /**
     * Применяет телефоны с сервера к текущим телефонам для связи
     */
    fun setPhones(phones: List<Phone>)

    /**
     * Holds the contact email that is sent with the advert.
     */
    var email: String

}

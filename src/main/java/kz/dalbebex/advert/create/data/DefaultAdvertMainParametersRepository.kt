/*
 * Holds the in-progress main advert parameters as LiveData: a map from parameter key to its latest
 * value, plus flags for edit mode and for whether the region, house year and rent period may be
 * edited. Every update copies the current map into a new one and assigns it with setValue, so
 * callers must be on the main thread. clearState resets the LiveData but leaves email and phones
 * untouched.
 */
package kz.dalbebex.advert.create.data

import androidx.lifecycle.MutableLiveData
import kz.albevo.authentication.domain.model.Phone
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter
import kz.dalbebex.advert.create.presentation.InputFormParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameter
import kz.dalbebex.advert.create.presentation.MultiChoiceParameterItem

/**
 * Репозиторий параметров адреса, цены, описания, фото
 */
class DefaultAdvertMainParametersRepository : AdvertMainParametersRepository {

    override val changedParamsLiveData = MutableLiveData<Map<String, CreateAdvertParameter<*>>>()

    /**
     * LiveData для отслеживания режима редактирования
     */
    override val isEditModeLiveData = MutableLiveData<Boolean>()

    /**
     * LiveData для отслеживания возможности изменения адреса
     */
    override val isRegionEditableLiveData = MutableLiveData<Boolean>()

    /**
     * LiveData для отслеживания возможности изменения года постройки дома
     */
    override val isHouseYearEditableLiveData = MutableLiveData<Boolean>()

    /**
     * LiveData для отслеживания возможности изменения периода аренды
     */
    override val isRentPeriodEditableLiveData = MutableLiveData<Boolean>()

    /**
     * Email
     */
    override var email = ""

    /**
     * Номер телефона
     */
    override var phones = ""

    override fun updateParameter(parameter: CreateAdvertParameter<*>) {
        // A copy is assigned so the previously emitted map is never changed in place, and
        // observers receive a new instance on every update.
        val changedParams = mutableMapOf<String, CreateAdvertParameter<*>>().also {
            it.putAll(changedParamsLiveData.value.orEmpty())
        }

        // An entry with the same key is replaced. Spaces are removed only from price input, so "1
        // 200 000" is stored as "1200000".
        changedParams[parameter.key] = if (parameter.key == "price" && parameter is InputFormParameter) {
            parameter.copy(value = parameter.value?.replace(" ", ""))
        } else {
            parameter
        }

        changedParamsLiveData.value = changedParams
    }

    override fun updateMultiChoiceParameter(parameter: MultiChoiceParameterItem) {
        val changedParams = mutableMapOf<String, CreateAdvertParameter<*>>().also {
            it.putAll(changedParamsLiveData.value.orEmpty())
        }

        // The first item for a key creates an empty MultiChoiceParameter. Later items are added to
        // that same object, which the old and new maps share.
        if (!changedParams.containsKey(parameter.key)) {
            changedParams[parameter.key] = MultiChoiceParameter(parameter.key)
        }

        (changedParams[parameter.key] as MultiChoiceParameter).setParameter(parameter)

        changedParamsLiveData.value = changedParams
    }

    override fun setPhones(phones: List<Phone>) {
        // Numbers are joined with a comma and a space, so "a" and "b" become "a, b"; an empty list
        // gives "".
        this.phones = phones.joinToString(", ") { it.number }
    }

    override fun clearState() {
        changedParamsLiveData.value = null
        // Edit mode is reset to false, while the editability flags go back to null.
        isEditModeLiveData.value = false
        isRegionEditableLiveData.value = null
        isHouseYearEditableLiveData.value = null
        isRentPeriodEditableLiveData.value = null
    }
}

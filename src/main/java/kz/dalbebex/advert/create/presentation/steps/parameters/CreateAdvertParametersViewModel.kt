/*
 * Exposes the interactor's parameter LiveData to the parameters screen and passes each edited
 * parameter back to the interactor, which holds the state.
 */
package kz.dalbebex.advert.create.presentation.steps.parameters

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import kz.dalbebex.advert.create.domain.CreateAdvertInteractor
import kz.dalbebex.advert.create.presentation.CreateAdvertParameter

class CreateAdvertParametersViewModel(
    private val advertCreateInteractor: CreateAdvertInteractor
) : ViewModel() {

    /**
     * Reads through to the interactor on every access, while the two fields below are captured
     * once at construction.
     */
    val changedParamsLiveData: LiveData<Map<String, CreateAdvertParameter<*>>>
        get() = advertCreateInteractor.changedParamsLiveData
    val isYearInputEnabled: LiveData<Boolean> = advertCreateInteractor.isHouseYearEditableLiveData
    val isRentPeriodEditableLiveData: LiveData<Boolean> = advertCreateInteractor.isRentPeriodEditableLiveData

    fun setParameter(parameter: CreateAdvertParameter<*>) {
        advertCreateInteractor.updateParameter(parameter)
    }
}

/*
 * Decides whether Add Photo opens the picker or the default gallery. The storage ability is
 * checked through CheckPickerAbilityUseCase and the answer is cached in a field and in
 * SavedStateHandle, so it survives recreation. The use case runs on Dispatchers.IO and replies
 * through the presenter callbacks, which switch to Main before writing state and emitting
 * navigation.
 */
package kz.albevo.photopicker.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.photopicker.domain.usecase.CheckAbilityWorkWithStoragePresenter
import kz.albevo.photopicker.domain.usecase.CheckPickerAbilityUseCase
import kz.albevo.photopicker.presentation.model.PickerAbilityNavigation

private const val WORK_WITH_STORAGE_ABILITY_KEY = "work_with_storage_ability"

internal class PickerAbilityViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val checkPickerAbilityUseCase: CheckPickerAbilityUseCase
) : ViewModel(), CheckAbilityWorkWithStoragePresenter {

    private val _navigationLiveData = TorvilioMutableLiveData<PickerAbilityNavigation>()
    val navigationLiveData: LiveData<PickerAbilityNavigation> = _navigationLiveData

    /**
     * Null means no answer yet. init replaces the initial false with the saved value, which is
     * null when nothing was saved.
     */
    private var ability: Boolean? = false

    init {
        val ability = savedStateHandle.get<Boolean>(WORK_WITH_STORAGE_ABILITY_KEY)
        this.ability = ability
    }

    fun onAddPhotoClicked(isSinglePhotoMode: Boolean = false) {
        // The local copy lets the nullable var be smart-cast. With a cached true or false the
        // click navigates at once and no check runs. Each click made before the first answer
        // starts another check.
        val ability = ability
        if (ability != null) {
            _navigationLiveData.value = if (ability) {
                PickerAbilityNavigation.Picker(isSinglePhotoMode)
            } else {
                PickerAbilityNavigation.DefaultGallery(isSinglePhotoMode)
            }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            checkPickerAbilityUseCase.execute(isSinglePhotoMode, this@PickerAbilityViewModel)
        }
    }

    override fun workWithStorageAvailable(isSinglePhotoMode: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            // Saved before navigation, so a recreated view model restores true in init and opens
            // the picker without checking again.
            savedStateHandle.set(WORK_WITH_STORAGE_ABILITY_KEY, true)
            ability = true
            _navigationLiveData.value = PickerAbilityNavigation.Picker(isSinglePhotoMode)
        }
    }

    override fun workWithStorageDenied(isSinglePhotoMode: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            // A denial is cached the same way, so later clicks go straight to the default gallery.
            savedStateHandle.set(WORK_WITH_STORAGE_ABILITY_KEY, false)
            ability = false
            _navigationLiveData.value = PickerAbilityNavigation.DefaultGallery(isSinglePhotoMode)
        }
    }

}

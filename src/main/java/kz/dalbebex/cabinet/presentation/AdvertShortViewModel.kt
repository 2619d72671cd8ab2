/*
 * Loads one advert's BFF package for a short advert screen and exposes it, a loading flag and
 * one-shot load errors as LiveData. The advert id, storage type and notification tag and id all
 * come from the injected view data. requestPackage fetches on the io context and writes results
 * back on the view model's main context. onStart clears the matching notification, and onCleared
 * releases the repository.
 */
package kz.dalbebex.cabinet.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.push.NotificationManager
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeDeleteUseCase
import kz.dalbebex.cabinet.data.repositories.AdvertShortRepository
import kz.dalbebex.cabinet.presentation.model.AdvertShortViewData
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event

class AdvertShortViewModel(
        private val advertShortRepository: AdvertShortRepository,
        private val coroutineContextProvider: CoroutineContextProvider,
        private val notificationManager: NotificationManager,
        private val cabinetBadgeDeleteUseCase: CabinetBadgeDeleteUseCase,
        private val advertShortViewData: AdvertShortViewData,
) : CoroutineViewModel(coroutineContextProvider.main) {

    private val observableBffViewModel = MutableLiveData<BffComponentModel>()
    private val _packageLoadingLiveData = MutableLiveData<Boolean>()
    private val _packageLoadingErrorLiveData = TorvilioMutableLiveData<Event<Unit>>()

    val observableBffViewModelLiveData = observableBffViewModel as LiveData<BffComponentModel>

    val packageLoadingLiveData = _packageLoadingLiveData as LiveData<Boolean>

    val packageLoadingErrorLiveData = _packageLoadingErrorLiveData as LiveData<Event<Unit>>

    override fun onCleared() {
        super.onCleared()
        advertShortRepository.clear()
    }

    fun onStart() {
        notificationManager.clearNotifications(
                advertShortViewData.notificationTag,
                advertShortViewData.notificationId
        )
    }

    /**
     * A second call while a load is running returns at once. On failure, loading is cleared before
     * the error Event is set, so a retry from the error handler is accepted; on success, the
     * package is published before loading turns false.
     */
    fun requestPackage() = launch {
        // Ignore repeated requests while one is in progress
        if (isLoading()) return@launch
        setLoading(true)
        val response = withContext(coroutineContextProvider.io) {
            advertShortRepository.loadData(
                    advertShortViewData.advertId,
                    advertShortViewData.storageType
            )
        }
        if (!response.isSuccess) {
            setLoading(false)
            _packageLoadingErrorLiveData.value = Event(Unit)
            return@launch
        }
        observableBffViewModel.value = response.result
        setLoading(false)
    }

    /**
     * Fire-and-forget badge removal on the io context; nothing is reported back.
     */
    fun deleteBadgeCount(storageName: String){
        launch(coroutineContextProvider.io) {
            cabinetBadgeDeleteUseCase.deleteCabinetBadge(storageName)
        }
    }

    private fun setLoading(loading: Boolean) {
        _packageLoadingLiveData.value = loading
    }

    /**
     * Null before the first request counts as not loading.
     */
    private fun isLoading() = _packageLoadingLiveData.value ?: false

}

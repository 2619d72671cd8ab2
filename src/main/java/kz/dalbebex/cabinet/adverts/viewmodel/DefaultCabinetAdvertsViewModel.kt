/*
 * A view model for a cabinet adverts list that passes status changes, refreshes and paging to the
 * repository on the IO context and reports the results through LiveData from the main context.
 * onRefreshData and onLoadMore share the isLoading flag, so a call made while either load is still
 * running returns without starting another. Each load that starts recomputes advertsEmpty
 * afterwards, whether it succeeded or failed. Templates, list data and update progress are read
 * straight from the repository.
 */
package kz.dalbebex.cabinet.adverts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.bff.components.BffComponentModel
import kz.dalbebex.utils.CoroutineViewModel
import kz.albevo.sdk.util.Logger
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.cabinet.adverts.model.CabinetAdvertsRepository
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeDeleteUseCase
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.SingleLiveEvent

/**
 * Log tag used by the error logging in both loading paths.
 */
private val TAG: String = Logger.makeLogTag("DefaultCabinetAdvertsViewModel")

/**
 * Provides cabinet adverts to show and handles adverts loading events
 */
class DefaultCabinetAdvertsViewModel(
    internal val cabinetAdvertsRepository: CabinetAdvertsRepository,
    private val cabinetBadgeDeleteUseCase: CabinetBadgeDeleteUseCase,
    private val coroutineContextProvider: CoroutineContextProvider = CoroutineContextProvider()) :
        CoroutineViewModel(coroutineContextProvider.main), CabinetAdvertsTemplateProvider {

    // Set before the IO call and cleared in finally, so a load that throws does not block later
    // refreshes or pages.
    private var isLoading = false

    val advertsLoading = MutableLiveData<Boolean>()

    val advertsRefreshing = MutableLiveData<Boolean>()

    val advertsLoadingError = SingleLiveEvent<Exception>()

    val advertsEmpty = MutableLiveData<Boolean>()

    /** Subtitle of the list's page, as the hosting fragment received it. */
    val pageSubtitle = MutableLiveData<String?>()

    override fun getTemplate(kind: String): BffComponentModel? {
        return cabinetAdvertsRepository.getTemplate(kind)
    }

    // If a load is in progress, the storage still changes but the following refresh returns early.
    fun onStatusChange(status: String) {
        cabinetAdvertsRepository.changeStorageId(status)
        onRefreshData()
    }

    fun deleteBadgeCount(storageName: String) {
        // Runs on the IO context, and nothing here reports the result or a failure.
        launch(coroutineContextProvider.io) {
            cabinetBadgeDeleteUseCase.deleteCabinetBadge(storageName)
        }
    }

    fun onRefreshData() {
        launch {
            // For example, a pull-to-refresh during paging exits here, so advertsRefreshing stays
            // unchanged.
            if (isLoading) return@launch

            isLoading = true
            advertsRefreshing.value = true

            try {
                withContext(coroutineContextProvider.io) {
                    cabinetAdvertsRepository.refreshAdverts()
                }
            } catch (e: Exception) {
                Logger.e(TAG, e.localizedMessage, e)
                // The error is published, and the coroutine then goes on so that the empty state
                // and the refreshing flag still update.
                advertsLoadingError.value = e
            } finally {
                isLoading = false
            }

            // Runs only after isLoading is cleared, and back on the main context, so setting value
            // is allowed.
            onDataUpdated()

            advertsRefreshing.value = false
        }
    }

    fun onLoadMore() {
        launch {
            if (isLoading) return@launch

            isLoading = true
            advertsLoading.value = true

            try {
                withContext(coroutineContextProvider.io) {
                    cabinetAdvertsRepository.loadAdverts()
                }
            } catch (e: Exception) {
                Logger.e(TAG, e.localizedMessage, e)
                advertsLoadingError.value = e
            } finally {
                isLoading = false
            }

            onDataUpdated()

            advertsLoading.value = false
        }
    }

    // The repository clears the list with null; observers skip nulls, so the list type is non-null.
    @Suppress("UNCHECKED_CAST")
    fun getMyAdvertsLiveData(storageId: String): LiveData<List<BffResultsItem>> {
        return cabinetAdvertsRepository.getAdvertsLiveData(storageId) as LiveData<List<BffResultsItem>>
    }

    fun getAdvertUpdateProgressLiveData(): LiveData<Boolean> {
        return cabinetAdvertsRepository.getAdvertUpdateProgressLiveData()
    }

    private fun onDataUpdated() {
        advertsEmpty.value = cabinetAdvertsRepository.isEmpty()
    }
}

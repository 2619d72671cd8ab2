/*
 * Backs a cabinet screen of adverts stored under the "live" key. It exposes loading, refreshing,
 * error and empty-list state as LiveData while the repository fetches data inside withContext on
 * the provider's IO context. onResume subscribes to restore-service message ids, points the
 * repository at this key and refreshes; onPause unsubscribes. A shared isLoading flag keeps
 * refresh and load-more from overlapping, and a moderation event observed from init triggers a
 * delayed refresh until onCleared removes that observer.
 */
package kz.dalbebex.cabinet.adverts.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.sdk.util.Logger
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.cabinet.adverts.model.CabinetAdvertsRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.SingleLiveEvent
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

class CabinetLiveAdvertsViewModel(
    private val cabinetAdvertsRepository: CabinetAdvertsRepository,
    private val cabinetUpdateObservable: Observable<Boolean>,
    private val restoreServiceSuccessMessageIdObservable: Observable<Int>,
    private val onAdvertModeratedLiveData: MutableLiveData<Event<Unit>>,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(Dispatchers.Main), CabinetAdvertsTemplateProvider, Observer<@JvmSuppressWildcards Int> {

    /**
     * Shared by refreshData and onLoadMore: it is set before the IO call and cleared in finally,
     * so a request made while another is running is dropped, not queued.
     */
    private var isLoading = false

    private val advertsLoading = MutableLiveData<Boolean>()
    private val advertsRefreshing = MutableLiveData<Boolean>()
    private val advertsLoadingError = TorvilioMutableLiveData<Event<Throwable>>()
    private val advertsEmpty = MutableLiveData<Boolean>()
    private val restoreServiceSuccessMessageIdLiveData = SingleLiveEvent<Int>()

    // The repository clears the list with null; observers skip nulls, so the list type is non-null.
    @Suppress("UNCHECKED_CAST")
    val myAdvertsLiveData: LiveData<List<BffResultsItem>>
        get() = cabinetAdvertsRepository.getAdvertsLiveData(LIVE_STATUS_KEY) as LiveData<List<BffResultsItem>>

    val advertUpdateProgressLiveData: LiveData<Boolean>
        get() = cabinetAdvertsRepository.getAdvertUpdateProgressLiveData()

    val advertsLoadingLiveData: LiveData<Boolean>
        get() = advertsLoading

    val advertsRefreshingLiveData: LiveData<Boolean>
        get() = advertsRefreshing

    val advertsLoadingErrorLiveData: LiveData<Event<Throwable>>
        get() = advertsLoadingError

    val advertsEmptyListLiveData: LiveData<Boolean>
        get() = advertsEmpty

    fun getRestoreServiceSuccessMessageIdLiveData(): LiveData<Int> = restoreServiceSuccessMessageIdLiveData

    /**
     * If a load is still running when the one-second wait ends, the refresh returns without
     * fetching, and that moderation update is not retried.
     */
    private val onAdvertModeratedObserver = EventObserver<Unit> {
        viewModelScope.launch {
            // небольшая пауза перед обновлением списка
            delay(1000)
            onRefresh()
        }
    }


    override fun getTemplate(kind: String): BffComponentModel? {
        return cabinetAdvertsRepository.getTemplate(kind)
    }

    fun onResume() {
        restoreServiceSuccessMessageIdObservable.subscribe(this)
        // When changeStorageId returns true, the repository is cleared before refreshing.
        if (cabinetAdvertsRepository.changeStorageId(LIVE_STATUS_KEY)) {
            cabinetAdvertsRepository.clear()
        }
        refreshData()
    }

    fun onPause() {
        restoreServiceSuccessMessageIdObservable.unsubscribe(this)
    }

    fun onRefresh() {
        // Unlike onResume, a manual refresh also posts true to the cabinet update observable
        // before reloading.
        cabinetUpdateObservable.post(true)
        refreshData()
    }

    /**
     * Fetches more adverts. Its finally block resets advertsRefreshing as well as advertsLoading,
     * so a refresh indicator left on is turned off too.
     */
    fun onLoadMore() = launch {
        if (isLoading) return@launch
        isLoading = true
        advertsLoading.value = true
        try {
            withContext(coroutineContextProvider.io) {
                cabinetAdvertsRepository.loadAdverts()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage, e)
            // Each failure is wrapped in a new Event, so the same throwable can be reported again
            // on the next failure.
            advertsLoadingError.value = Event(e)
        } finally {
            isLoading = false
            advertsRefreshing.value = false
            advertsLoading.value = false
        }
        // Runs after success and failure alike, so the empty flag reflects whatever the repository
        // holds after the attempt.
        onDataUpdated()
    }

    fun onDataUpdated() {
        advertsEmpty.value = cabinetAdvertsRepository.isEmpty()
    }

    override fun onCleared() {
        // observeForever has no lifecycle owner, so this removal is the only thing that detaches
        // the observer from the injected LiveData.
        onAdvertModeratedLiveData.removeObserver(onAdvertModeratedObserver)
    }

    /**
     * Called by the restore-service observable only between onResume and onPause, while this view
     * model is subscribed.
     */
    override fun notify(data: Int) {
        restoreServiceSuccessMessageIdLiveData.setValue(data)
    }

    /**
     * Mirrors onLoadMore but calls refreshAdverts and toggles only advertsRefreshing, leaving
     * advertsLoading unchanged.
     */
    private fun refreshData() = launch {
        if (isLoading) return@launch
        isLoading = true
        advertsRefreshing.value = true
        try {
            withContext(coroutineContextProvider.io) {
                cabinetAdvertsRepository.refreshAdverts()
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage, e)
            advertsLoadingError.value = Event(e)
        } finally {
            isLoading = false
            advertsRefreshing.value = false
        }
        onDataUpdated()
    }

    init {
        onAdvertModeratedLiveData.observeForever(onAdvertModeratedObserver)
    }
}

/**
 * The same key selects the repository storage in onResume and the adverts LiveData in
 * myAdvertsLiveData.
 */
private const val LIVE_STATUS_KEY = "live"
private val TAG = Logger.makeLogTag("CabinetLiveAdvertsViewModel")

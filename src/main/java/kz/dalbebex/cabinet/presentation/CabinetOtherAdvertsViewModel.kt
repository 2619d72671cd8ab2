/*
 * Holds the list of BFF result items for the other adverts screen, loading it at construction and
 * again whenever the storage list observable emits true. Results are fetched on the io context and
 * set on the view model's main context, with failures exposed as one-shot Events. Templates are
 * read straight from the repository.
 */
package kz.dalbebex.cabinet.presentation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.cabinet.domain.repositories.CabinetOtherAdvertsRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.observer.Observable
import kz.dalbebex.utils.observer.Observer

class CabinetOtherAdvertsViewModel constructor(
        private val cabinetOtherAdvertsRepository: CabinetOtherAdvertsRepository,
        private val storageListUpdateObservable: Observable<Boolean>,
        private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), Observer<Boolean> {

    private val _bffViewModelLiveData: TorvilioMutableLiveData<List<BffResultsItem>> = TorvilioMutableLiveData()
    private val _errorLiveData: TorvilioMutableLiveData<Event<Throwable>> = TorvilioMutableLiveData()

    val bffViewModelLiveData: LiveData<List<BffResultsItem>>
        get() = _bffViewModelLiveData

    val errorLiveData: LiveData<Event<Throwable>>
        get() = _errorLiveData

    init {
        // Loads only while no list is held yet; the subscription is made either way and removed in
        // onCleared.
        if (_bffViewModelLiveData.value == null) {
            loadData()
        }
        storageListUpdateObservable.subscribe(this)
    }

    override fun onCleared() {
        storageListUpdateObservable.unsubscribe(this)
    }

    override fun notify(data: Boolean) {
        if (data) loadData()
    }

    /**
     * No thread switch, as the repository marks this method callable from any thread.
     */
    fun getTemplate(kind: String) = cabinetOtherAdvertsRepository.getTemplate(kind)

    /**
     * An error leaves the previous list in place and only emits the error Event.
     */
    private fun loadData() = launch {
        val result = withContext(coroutineContextProvider.io) {
            cabinetOtherAdvertsRepository.getData()
        }
        when (val ex = result.exception) {
            null -> {
                _bffViewModelLiveData.value = result.result
            }
            else -> {
                _errorLiveData.value = Event(ex)
            }
        }
    }
}

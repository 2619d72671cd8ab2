/*
 * Backs a header-editing screen: it loads the stored HeaderData list once, on the observed
 * lifecycle's ON_CREATE, and rebuilds that list on add and delete. Commands and results reach the
 * view as HeadersNavigation values such as ScrollTo, Save, Finish and Error. Repository calls run
 * on ioContext and LiveData updates on uiContext. All of them are children of parentJob, so
 * onCleared cancels any still running.
 */
package kz.albevo.devoptions.headers.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.model.EmptyHeaderData
import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.model.Response

class HeadersViewModel(
    private val headersRepository: HeadersRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    private val uiContext: CoroutineContext = Dispatchers.Main,
) : ViewModel(),
    CoroutineScope,
    LifecycleObserver {

    /**
     * The getter is read lazily, so parentJob, though declared below, is already initialised by
     * the time launch uses it.
     */
    override val coroutineContext: CoroutineContext
        get() = uiContext + parentJob

    private val parentJob = Job()
    private val headerDataListLiveData = TorvilioMutableLiveData<List<HeaderData>>()

    private val headersNavigationLiveData = TorvilioMutableLiveData<HeadersNavigation>()

    override fun onCleared() {
        super.onCleared()
        parentJob.cancel()
    }

    val headersListLiveData: LiveData<List<HeaderData>>
        get() = headerDataListLiveData

    fun getHeadersNavigationLiveData(): LiveData<HeadersNavigation> = headersNavigationLiveData

    fun onAddButtonClicked() {
        val headers = mutableListOf<HeaderData>().apply {
            headerDataListLiveData.value?.let { addAll(it) }
            add(EmptyHeaderData())
        }

        headerDataListLiveData.value = headers
        // The position equals the new list size, so adding to two headers sends ScrollTo(3).
        headersNavigationLiveData.value = ScrollTo(position = headers.size)
    }

    fun onSaveButtonClicked() {
        headersNavigationLiveData.value = Save()
    }

    /**
     * With no list yet it returns early; a position outside the list leaves every item in place.
     */
    fun onDeleteButtonClicked(position: Int) {
        val headers = headerDataListLiveData.value
            ?.filterIndexed { index, _ -> index != position }
            ?: return

        headerDataListLiveData.value = headers
    }

    fun saveHeaders(headerList: List<HeaderData>): Job = launch {
        // Entries whose key or value is blank are dropped before the repository sees them.
        val nonEmptyHeaders = headerList.filter { it.key.isNotBlank() && it.value.isNotBlank() }

        when (val response = withContext(ioContext) {
            headersRepository.saveHeaders(nonEmptyHeaders)
        }) {
            is Response.Success -> headersNavigationLiveData.value = Finish()
            is Response.Error -> headersNavigationLiveData.value =
                Error(response.error as Exception)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        // Skipping when the list already has a value keeps in-memory edits instead of reloading
        // them from the repository.
        if (headerDataListLiveData.value == null) loadHeaders()
    }

    private fun loadHeaders(): Job = launch {
        when (val response = withContext(ioContext) { headersRepository.getHeaders() }) {
            is Response.Success -> headerDataListLiveData.value = response.result
            is Response.Error -> Unit
        }
    }
}

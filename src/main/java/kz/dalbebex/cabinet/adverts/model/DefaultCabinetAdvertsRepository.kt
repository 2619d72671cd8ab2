/*
 * Pages the user's adverts for one storage id from the BFF API into a LiveData, caches the
 * templates that come with each page by kind, and applies single-advert updates and deletes
 * through remoteStateModel. changeStorageId picks the storage, and loadAdverts fetches the next
 * page using the count held by remoteStateModel, merges it in and publishes the list on the main
 * context. An empty page sets isAdvertsEndReached, which stops paging until refreshAdverts or
 * clear resets it. onUpdate and onDelete launch on this repository's own scope and raise the
 * progress event around each change.
 */
package kz.dalbebex.cabinet.adverts.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.response.BffResponseResults
import kz.dalbebex.api.response.BffResultsItem
import kz.dalbebex.api.response.BffTemplatesItem
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.SingleLiveEvent

/**
 * Its CoroutineScope runs launched work on the main context, bound to the job field.
 */
internal class DefaultCabinetAdvertsRepository(
    private val bffApi: BffApi,
    private val fetcher: Fetcher,
    private val contextProvider: CoroutineContextProvider,
    private val remoteStateModel: CabinetAdvertsRemoteStateModel,
    private val exceptionFactory: AbstractExceptionFactory,
    private val advertsLiveData: MutableLiveData<List<BffResultsItem>?> = MutableLiveData(),
    private val advertUpdateProgressLiveData: SingleLiveEvent<Boolean> = SingleLiveEvent()
) : CabinetAdvertsRepository, CoroutineScope {

    private val templates = mutableMapOf<String, BffComponentModel>()
    /**
     * While this is null, loadAdverts returns without calling the API.
     */
    private var storageId: String? = null
    /**
     * Becomes true when a page comes back empty. While it is true, loadAdverts returns at once.
     */
    private var isAdvertsEndReached: Boolean = false

    private val job = Job()

    override fun getAdvertsLiveData() = advertsLiveData
    override fun getAdvertUpdateProgressLiveData() = advertUpdateProgressLiveData
    override val coroutineContext: CoroutineContext get() = contextProvider.main + job

    override fun getAdvertsLiveData(storageId: String): LiveData<List<BffResultsItem>?> {
        changeStorageId(storageId)
        return getAdvertsLiveData()
    }

    override fun changeStorageId(storageId: String?): Boolean {
        // Passing the current id returns false and leaves the list alone. A different id nulls the
        // list so observers drop the adverts of the previous storage.
        if (this.storageId == storageId) return false
        this.storageId = storageId
        getAdvertsLiveData().value = null
        return true
    }

    override suspend fun loadAdverts() {
        if (isAdvertsEndReached) return

        val storageId = storageId ?: return

        val isPurchasesExpandedEnabled = fetcher.getBoolean(
            "dalbebex_cabinet_purchases_expanded"
        )

        val isControlAdvertButtonsInCabinetListEnabled = fetcher.getBoolean(
            "control_advert_buttons_in_cabinet_list"
        )

        val showAdvertStatistics = fetcher.getBoolean("show_advert_statistics_button")

        val count = remoteStateModel.count()

        // Any failure arrives as Response.Error and is rethrown to the caller of loadAdverts.
        val response = executeSafely(
            bffApi.getMyAdverts(
                storageId,
                count,
                10,
                isPurchasesExpandedEnabled,
                isControlAdvertButtonsInCabinetListEnabled,
                showAdvertStatistics
            ),
            exceptionFactory
        )

        when (response) {
            is Response.Success -> {
                // An empty page marks the end, but its templates and results are still applied.
                // Merging an empty list leaves the current list as remoteStateModel returns it.
                if (response.result.results.isEmpty()) isAdvertsEndReached = true
                updateTemplates(response.result.templates)
                updateResults(response.result.results)
            }
            is Response.Error -> throw response.error
        }
    }

    override suspend fun refreshAdverts() {
        isAdvertsEndReached = false
        remoteStateModel.clear()
        // LiveData.value must be set on the main thread, so the reset goes through the main
        // context before the first page is fetched again.
        withContext(contextProvider.main) {
            advertsLiveData.value = null
        }
        loadAdverts()
    }

    override fun clear() {
        remoteStateModel.clear()
        // Unlike changeStorageId and refreshAdverts, this leaves an empty list rather than null.
        // size() and isEmpty() give 0 and true in both cases.
        getAdvertsLiveData().value = emptyList()
        isAdvertsEndReached = false
    }

    override fun getTemplate(key: String) = templates[key]

    /**
     * A null list counts as size 0 and as empty.
     */
    override fun size() = advertsLiveData.value?.size ?: 0
    override fun isEmpty() = advertsLiveData.value?.isEmpty() ?: true


    override fun onUpdate(
        advertId: Int,
        status: String,
        stateChanged: String,
        showControlButtons: Boolean
    ) {
        // The status must equal the current storage id, so events for another storage are ignored.
        if (storageId != status) return

        val wasAdvertsEndReached = isAdvertsEndReached
        // Forcing the end flag blocks loadAdverts while remoteStateModel rewrites the list on io.
        // Once the result is published on main, the saved value is restored.
        isAdvertsEndReached = true
        launch {
            startProgress()
            advertsLiveData.value = async(contextProvider.io) {
                remoteStateModel.update(
                    advertId,
                    advertsLiveData.value,
                    status,
                    stateChanged,
                    showControlButtons
                )
            }.await()
            isAdvertsEndReached = wasAdvertsEndReached
            endProgress()
        }
    }

    override fun onDelete(advertId: Int, status: String) {
        if (storageId != status) return

        launch {
            startProgress()
            // The delete runs on io against the current list, and the returned list is assigned
            // back on the main context.
            advertsLiveData.value = withContext(contextProvider.io) {
                remoteStateModel.delete(advertId, advertsLiveData.value)
            }
            endProgress()
        }
    }

    override fun startProgress() {
        advertUpdateProgressLiveData.value = true
    }

    override fun endProgress() {
        advertUpdateProgressLiveData.value = false
    }

    private fun updateTemplates(bffTemplates: List<BffTemplatesItem>) {
        val mapper = BffJsonComponentModelMapper()
        // Each kind keeps only the last model mapped for it, so a later page overwrites earlier
        // templates of the same kind.
        bffTemplates.forEach { item -> templates[item.kind] = mapper.map(item.model) }
    }

    private suspend fun updateResults(newList: List<BffResultsItem>) {
        // A null list is treated as empty, and remoteStateModel merges the new page into it before
        // the result is set on main.
        val result = remoteStateModel.update(advertsLiveData.value ?: listOf(), newList)
        withContext(contextProvider.main) {
            advertsLiveData.value = result
        }
    }
}

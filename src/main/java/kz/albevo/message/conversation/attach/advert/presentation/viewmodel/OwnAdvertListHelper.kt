/*
 * Pages the user's own adverts from a repository into two StateFlows: one holds the list state
 * shown on screen, the other holds a passing loading, error or empty event. load resets the
 * offset, search query and total before fetching the first page. loadNext appends the next page
 * using those shared fields, so it does nothing until a successful load has set a total. An empty
 * result outside a search also fires the onEmptyList callback given to the constructor.
 */
package kz.albevo.message.conversation.attach.advert.presentation.viewmodel

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import kz.albevo.message.conversation.attach.advert.domain.OwnAdvertsRepository
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertListData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewEvent
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewState
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private val TAG = Logger.makeLogTag("OwnAdvertListHelper")

private const val INITIAL_OFFSET = 0
private const val NO_TOTAL = 0
private const val EMPTY_STRING = ""
/**
 * Number of adverts requested per call; the offset advances by the count actually returned, not by
 * this value.
 */
private const val PAGE_SIZE = 20

class OwnAdvertListHelper(private val onEmptyList: () -> Unit) : KoinComponent {

    private val repository: OwnAdvertsRepository by inject()
    private val photoPlaceHolderFactory: MessagePhotoPlaceHolderFactory by inject()

    private val stateFlow = MutableStateFlow<OwnAdvertViewState>(OwnAdvertViewState.Adverts(emptyList()))
    private val eventFlow = MutableStateFlow<OwnAdvertViewEvent>(OwnAdvertViewEvent.Loading(true))

    /**
     * Paging cursor shared by load and loadNext: with a total of 45, two full pages and a 5-item
     * last page, the offset goes 20, 40, then 45, after which loadNext stops.
     */
    private var currentOffset = INITIAL_OFFSET
    private var currentSearchQuery = EMPTY_STRING
    private var currentTotal = NO_TOTAL

    val advertsState: StateFlow<OwnAdvertViewState> get() = stateFlow
    val advertsEvent: StateFlow<OwnAdvertViewEvent> get() = eventFlow

    suspend fun load(
        searchQuery: String,
        shouldShowRefreshing: Boolean
    ) {
        currentOffset = INITIAL_OFFSET
        currentSearchQuery = searchQuery
        currentTotal = NO_TOTAL

        // The spinner shows only for a refresh outside search: load("abc", true) emits
        // Loading(false).
        eventFlow.value = OwnAdvertViewEvent.Loading(shouldShowRefreshing && !isSearch())

        val response = loadOwnAdverts()
        // A load replaced by a newer one while it waited on the repository writes nothing.
        coroutineContext.ensureActive()

        if (response is Response.Success) {

            val advertList = mapAdverts(response)

            currentOffset += advertList.size
            // The total is taken only from the first page; later pages do not update it.
            currentTotal = response.result.totalCount

            showAdverts(advertList)

        } else if (response is Response.Error) {

            showError(response)
        }
    }

    suspend fun loadNext() {

        // Also returns when load has not yet succeeded, since both values are then zero.
        if (currentOffset >= currentTotal) return

        val response = loadOwnAdverts()
        // A load replaced by a newer one while it waited on the repository writes nothing.
        coroutineContext.ensureActive()

        if (response is Response.Success) {

            val advertList = mapAdverts(response)

            currentOffset += advertList.size

            // Appends to whatever Adverts list is in the state; if the state is one of the empty
            // variants, the new page stands alone.
            showAdverts(getCurrentAdverts() + advertList)

        } else if (response is Response.Error) {

            showError(response)
        }
    }

    private fun showAdverts(adverts: List<OwnAdvertViewData>) {
        // Empty results outside a search also notify the owner through onEmptyList before the
        // state is set.
        val state = when {
            adverts.isNotEmpty() -> {
                OwnAdvertViewState.Adverts(adverts)
            }
            !isSearch() -> {
                onEmptyList()
                OwnAdvertViewState.EmptyList
            }
            else -> {
                OwnAdvertViewState.EmptySearchList
            }
        }

        stateFlow.value = state
        // Replaces any Loading or Error event after every successful page.
        eventFlow.value = OwnAdvertViewEvent.Empty
    }

    private fun showError(response: Response.Error<Exception>) {
        // The list state is left as it was, so adverts already loaded stay in it alongside the
        // error event.
        eventFlow.value = OwnAdvertViewEvent.Error(response.error)

        Logger.e(
            TAG,
            "exception while loading user adverts${response.error.message}",
            Exception("exception while loading user adverts")
        )
    }

    private fun loadOwnAdverts(): Response<OwnAdvertListData, Exception> {
        return repository.getOwnAdverts(currentOffset, PAGE_SIZE, currentSearchQuery)
    }

    private fun mapAdverts(response: Response.Success<OwnAdvertListData>): List<OwnAdvertViewData> {
        return response.result.items.map {
            mapOwnAdvertData(it)
        }
    }

    /**
     * Pairs each advert with a placeholder drawable chosen by its section id.
     */
    private fun mapOwnAdvertData(advertData: OwnAdvertData): OwnAdvertViewData {
        return OwnAdvertViewData(
            onwAdvertData = advertData,
            placeholderDrawableId = photoPlaceHolderFactory.getPhotoPlaceHolderResIdBySection(advertData.sectionId.toLong())
        )
    }

    private fun getCurrentAdverts(): List<OwnAdvertViewData> {
        return (stateFlow.value as? OwnAdvertViewState.Adverts)?.items
            .orEmpty()
    }

    private fun isSearch(): Boolean {
        return currentSearchQuery.isNotEmpty()
    }
}

/*
 * Drives the screen listing the user's own adverts with an optional search bar, turning view
 * callbacks into loads and state updates. Each action that changes the search updates the toolbar
 * flow and calls loadList, which cancels any running first-page or next-page load and starts a new
 * one on the IO context through OwnAdvertListHelper. The list and event flows come straight from
 * the helper, while the toolbar and finish flows are owned here. Choosing an advert or leaving
 * emits a finish type for the view.
 */
package kz.albevo.message.conversation.attach.advert.presentation.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertFinishType
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewEvent
import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewState
import kz.albevo.message.conversation.attach.advert.presentation.view.OwnAdvertListToolbarState

private const val EMPTY_STRING = ""
/**
 * Milliseconds a non-empty query waits before loading; each keystroke cancels the pending load, so
 * only a pause this long reaches the helper.
 */
private const val SEARCH_QUERY_DELAY = 800L

class OwnAdvertListViewModel(
    private val ioContext: CoroutineContext = Dispatchers.IO,
    override val uiContext: CoroutineContext = Dispatchers.Main,
) : CoroutineViewModel(), OwnAdvertListContract.ViewLiveData, OwnAdvertListContract.OwnAdvertListController {
    /**
     * Current first-page load; loadList cancels both jobs before starting a new one.
     */
    private var loadingJob: Job? = null
    private var loadingNextJob: Job? = null

    private val toolbarStateFlow = MutableStateFlow(OwnAdvertListToolbarState())
    private val finishTypeFlow = MutableStateFlow<OwnAdvertFinishType>(OwnAdvertFinishType.None)

    private val advertListHelper = OwnAdvertListHelper(::onEmptyList)

    init {
        hideSearch()
        toolbarStateFlow.value = OwnAdvertListToolbarState()
    }

    override val ownAdvertsList: StateFlow<OwnAdvertViewState>
        get() = advertListHelper.advertsState
    override val ownAdvertsEventList: StateFlow<OwnAdvertViewEvent>
        get() = advertListHelper.advertsEvent
    override val finishType: StateFlow<OwnAdvertFinishType>
        get() = finishTypeFlow
    override val toolbarState: StateFlow<OwnAdvertListToolbarState>
        get() = toolbarStateFlow

    override fun onStart() {
        loadList()
    }

    /**
     * Reuses the toolbar's text, so refreshing during a search reloads the filtered list, after
     * the debounce delay when the text is non-empty.
     */
    override fun onListRefresh() {
        val searchText = getSearchText()
        loadList(searchText)
    }

    /**
     * The empty query skips the debounce, and false is passed so this reload asks the helper not
     * to show refreshing.
     */
    override fun onSearchCancelClick() {
        hideSearch()
        val nothingText = EMPTY_STRING
        loadList(nothingText, shouldShowRefreshing = false)
    }

    override fun onOpenSearchClick() {
        showSearch()
    }

    override fun onSearchTextChange(text: String) {
        showSearchText(text)
        loadList(text)
    }

    /**
     * Resets the bar to visible with empty text, then loads the unfiltered list at once.
     */
    override fun onSearchClearClick() {
        showSearch()
        loadList()
    }

    override fun onBackPressed() {
        // Back first closes an open search and reloads the full list; Finish is emitted only when
        // search is hidden.
        if (isSearchShow()) {
            hideSearch()
            loadList()
            return
        }

        finish()
    }

    override fun onEmptyButtonClick() {
        finish()
    }

    override fun onLoadNext() {
        loadNext()
    }

    override fun onOwnAdvertClick(item: OwnAdvertViewData) {
        finishTypeFlow.value = OwnAdvertFinishType.FinishWithResult(item)
    }

    /**
     * Example: typing "ca" then "car" within 800 ms cancels the "ca" job during its delay, so only
     * "car" is loaded.
     */
    private fun loadList(queryText: String = EMPTY_STRING, shouldShowRefreshing: Boolean = true) {
        loadingJob?.cancel()
        loadingNextJob?.cancel()
        loadingJob = launch {
            // Debounce typed search queries before hitting the data source
            if (queryText.isNotEmpty()) {
                delay(SEARCH_QUERY_DELAY)
            }
            withContext(ioContext) {
                advertListHelper.load(queryText, shouldShowRefreshing)
            }
        }
    }

    private fun loadNext() {
        // Paging is skipped while either load runs, so a next page never mixes with a fresh list.
        if (loadingJob?.isActive == true) return
        if (loadingNextJob?.isActive == true) return

        loadingNextJob = launch {
            withContext(ioContext) {
                advertListHelper.loadNext()
            }
        }
    }

    private fun showSearch() {
        toolbarStateFlow.value = OwnAdvertListToolbarState(
            isSearchVisible = true
        )
    }

    /**
     * The text stored here is what onListRefresh later reads back.
     */
    private fun showSearchText(text: String) {
        toolbarStateFlow.value = OwnAdvertListToolbarState(
            isSearchVisible = true,
            searchText = text
        )
    }

    private fun hideSearch() {
        toolbarStateFlow.value = OwnAdvertListToolbarState(
            isSearchVisible = false
        )
    }

    private fun isSearchShow(): Boolean {
        return toolbarStateFlow.value.isSearchVisible
    }

    private fun getSearchText(): String {
        return toolbarStateFlow.value.searchText
    }

    private fun finish() {
        finishTypeFlow.value = OwnAdvertFinishType.Finish
    }

    /**
     * Invoked by the helper, which runs on ioContext; launch moves the toolbar update into this
     * view model's own scope.
     */
    internal fun onEmptyList() {
        launch {
            toolbarStateFlow.value = OwnAdvertListToolbarState(
                isSearchVisible = false
            )
        }
    }
}

/*
 * Lets the user pick a region from a hierarchy, starting with the top-level regions loaded at
 * construction. Clicking an item with children opens its level, and clicking a leaf or header
 * closes the screen with that id and title. The stack holds the path of opened items, and its top
 * decides which level back, retry and a blank search reload. The view model passes itself to the
 * use cases as the presenter, and handleLoadRegionsResult posts their list or error. Search text
 * arrives on a channel read by one coroutine that cancels the previous request and delays new
 * ones.
 */
package kz.dalbebex.region.ui.newSelect.region.ui

import androidx.lifecycle.LiveData
import java.util.Stack
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.Region
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.region.domain.useCase.LoadChildRegionsUseCase
import kz.dalbebex.region.domain.useCase.LoadParentRegionsUseCase
import kz.dalbebex.region.domain.useCase.LoadRegionsPresenter
import kz.dalbebex.region.domain.useCase.SearchRegionsUseCase
import kz.dalbebex.region.ui.newSelect.region.model.SelectRegionNavigation
import kz.dalbebex.region.ui.select.RegionItemAdapter

/**
 * Delay in milliseconds before a search runs, so a different query arriving within 200 ms cancels
 * it before it starts.
 */
private const val QUERY_DELAY = 200L

internal class NewSelectRegionViewModel(
        override val uiContext: CoroutineContext = Dispatchers.Main,
        private val ioContext: CoroutineContext = Dispatchers.IO,
        private val loadParentRegionsUseCase: LoadParentRegionsUseCase,
        private val loadChildRegionsUseCase: LoadChildRegionsUseCase,
        internal val searchRegionsUseCase: SearchRegionsUseCase,
        private val regionRepository: RegionRepository
) : CoroutineViewModel(),
        RegionItemAdapter.Callback,
        LoadRegionsPresenter,
        SelectRegionContract.Controller,
        SelectRegionContract.LiveDataProvider,
        SelectRegionContract.ChannelProvider {

    private val isLoadingLiveData = TorvilioMutableLiveData<Boolean>()
    override val pageTitleLiveData = TorvilioMutableLiveData<String>()
    override val regionsLiveData = TorvilioMutableLiveData<List<RegionItem>>()
    override val loadingErrorLiveData = TorvilioMutableLiveData<Unit>()
    override val navigationLiveData = TorvilioMutableLiveData<SelectRegionNavigation>()
    override val searchQueryChannel = Channel<String>()

    /**
     * Opened items with the deepest on top, and an empty stack means the parent level is shown; it
     * is pushed only on the UI context in handleRegionClicked and popped in onBackPressed.
     */
    internal val regionStack = Stack<Item>()

    init {
        loadParentRegions()
        listenSearchQueries()
    }

    override val isLoadingLivaData: LiveData<Boolean> get() = isLoadingLiveData

    /**
     * An item with children is either opened or, if it is a city, sent to district selection.
     */
    override fun onItemClicked(item: Item) {
        if (item.hasChildren) {
            handleRegionClicked(item)
        } else {
            navigationLiveData.value = SelectRegionNavigation.Close(item.id, item.title)
        }
    }

    override fun onHeaderClicked(item: Header) {
        navigationLiveData.value = SelectRegionNavigation.Close(item.id, item.name)
    }

    /**
     * Posts rather than sets, so it may be called off the main thread; the loading flag is cleared
     * after success and error alike.
     */
    override fun handleLoadRegionsResult(result: Response<List<RegionItem>, Exception>) {
        regionsLiveData.apply {
            when (result) {
                is Response.Success -> {
                    postValue(result.result)
                }
                is Response.Error -> {
                    loadingErrorLiveData.postValue(Unit)
                }
            }
        }

        isLoadingLiveData.postValue(false)
    }

    /**
     * Back goes up one level: a stack of [A, B] pops B and reloads A's children, [A] pops A and
     * reloads the parents, and an empty stack closes with no selection.
     */
    override fun onBackPressed() {
        if (regionStack.isEmpty()) {
            navigationLiveData.value = SelectRegionNavigation.Close()
        } else {
            regionStack.pop()
            if (regionStack.isEmpty()) {
                loadParentRegions()
            } else {
                loadChildRegions(regionStack.peek())
            }
        }
    }

    /**
     * Retry reloads whichever level the stack says is on screen.
     */
    override fun onRetryClicked() {
        if (regionStack.isEmpty()) {
            loadParentRegions()
        } else {
            loadChildRegions(regionStack.peek())
        }
    }

    private fun loadParentRegions() {
        isLoadingLiveData.value = true
        // A null title marks the top level.
        pageTitleLiveData.value = null
        loadRegions()
    }

    /**
     * Returns its Job so the search listener can keep it and cancel it when a newer query arrives.
     */
    private fun loadRegions(): Job = launch(ioContext) {
        loadParentRegionsUseCase.execute(this@NewSelectRegionViewModel)
    }

    private fun loadChildRegions(item: Item) {
        pageTitleLiveData.value = item.title
        launch(ioContext) {
            loadChildRegionsUseCase.execute(item, this@NewSelectRegionViewModel)
        }
    }

    private fun listenSearchQueries() {
        launch {
            // Kept local to this one coroutine, which handles queries one at a time; since
            // activeQuery starts empty, an initial blank query is treated as a repeat and ignored.
            var activeJob: Job? = null
            var activeQuery = ""

            searchQueryChannel.consumeEach { query ->
                if (query != activeQuery) {
                    activeQuery = query
                    // Cancelling first keeps a stale load or search from replacing the list shown
                    // for the newer query.
                    activeJob?.cancel()

                    when {
                        // A blank query restores the level on screen: parent regions when the
                        // stack is empty, otherwise the children of the item on top.
                        query.isBlank() -> activeJob = if (regionStack.isEmpty()) loadRegions() else {
                            val item = regionStack.peek()
                            launch(ioContext) {
                                loadChildRegionsUseCase.execute(item, this@NewSelectRegionViewModel)
                            }
                        }
                        // A single character is too short to search, so the list is just cleared
                        query.length == 1 -> regionsLiveData.value = listOf()
                        else -> activeJob = launch(ioContext) {
                            delay(QUERY_DELAY)

                            val listOfItems = searchRegionsUseCase(
                                query, null, listOf("district", "microdistrict")
                            )

                            // Set on the UI context, where a search cancelled meanwhile sets nothing.
                            withContext(uiContext) { regionsLiveData.value = listOfItems }
                        }
                    }
                }
            }
        }
    }

    /**
     * The region is fetched on the IO context and the rest runs on the UI context, where the stack
     * and LiveData values are changed; a city is not pushed, so back from district selection stays
     * on this level.
     */
    private fun handleRegionClicked(item: Item) {
        launch(ioContext) {
            // A null result ends the click silently, with no navigation and no error shown.
            val region = (regionRepository.getRegionById(item.id).result as Region?)
                    ?: return@launch

            withContext(uiContext) {
                if (region.isCity) {
                    navigationLiveData.value = SelectRegionNavigation.SelectDistrict(item.id, item.title)
                } else {
                    regionStack.push(item)
                    loadChildRegions(item)
                }
            }
        }
    }
}

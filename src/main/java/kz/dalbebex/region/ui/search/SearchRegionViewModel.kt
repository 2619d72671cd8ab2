/*
 * Turns a stream of query strings into a region list published as LiveData. A single coroutine in
 * viewModelScope reads the channel, skips repeated queries and cancels any pending search. It then
 * starts a delayed search on the IO dispatcher. Clearing the ViewModel cancels the reader and any
 * running search.
 */
package kz.dalbebex.region.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.dalbebex.region.domain.SearchRegionsUseCase
import kz.dalbebex.region.domain.model.RegionItem

/**
 * The wait in milliseconds before a search runs. If "ab" is followed 100 ms later by "abc", the
 * "ab" job is cancelled during its delay and only "abc" is searched.
 */
private const val QUERY_DELAY = 200L

class SearchRegionViewModel(
    internal val searchRegionsUseCase : SearchRegionsUseCase
) : ViewModel() {

    internal val _regionItems = MutableLiveData<List<RegionItem>>()
    private val _query = Channel<String>()
    val regionItems: LiveData<List<RegionItem>> get() = _regionItems
    val query: SendChannel<String> get() = _query

    init {
        // Debounces incoming queries; only non-blank queries longer than one character are searched
        viewModelScope.launch {
            var currentJob: Job? = null
            // Starting at "" means an initial empty query is skipped and no empty list is
            // published.
            var currentQuery = ""
            _query.consumeEach {
                if (it != currentQuery) {
                    currentQuery = it
                    currentJob?.cancel()
                    if (it.isNotBlank() && it.length > 1) {
                        currentJob = launch(Dispatchers.IO) {
                            delay(QUERY_DELAY)
                            // The result is set on the main thread, where a search that was
                            // cancelled meanwhile sets nothing.
                            val regions = searchRegionsUseCase(it, null)
                            withContext(Dispatchers.Main) { _regionItems.value = regions }
                        }
                    } else {
                        // This runs on viewModelScope's main dispatcher, so setting value directly
                        // is allowed.
                        _regionItems.value = listOf()
                    }
                }
            }
        }
    }
}

/*
 * Keeps the drill-down state of region selection and loads each level off the main thread. A stack
 * holds the items opened so far: clicking an item with children pushes it and loads its children,
 * and back pops one and reloads the level beneath. Use cases run on IO coroutines and report
 * through handleLoadRegionsResult, which posts to the LiveData the activity observes. A leaf or
 * header click, or back with nothing open, emits a close event.
 */
package kz.dalbebex.region.ui.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.Stack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.region.domain.LoadChildRegionsUseCase
import kz.dalbebex.region.domain.LoadParentRegionsUseCase
import kz.dalbebex.region.domain.LoadRegionsPresenter
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.domain.model.RegionItem

class SelectRegionViewModel(
    private val loadParentRegionsUseCase: LoadParentRegionsUseCase,
    private val loadChildRegionsUseCase: LoadChildRegionsUseCase,
) : ViewModel(), RegionItemAdapter.Callback, LoadRegionsPresenter {

    private val _isLoading = MutableLiveData<Boolean>()

    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _title = MutableLiveData<String?>()

    val title: LiveData<String?> get() = _title

    private val _regions = MutableLiveData<Response<List<RegionItem>, Exception>>()

    val regions: LiveData<Response<List<RegionItem>, Exception>> get() = _regions

    private val _closeScreenEvent = MutableLiveData<CloseEvent?>()

    val closeScreenEvent: LiveData<CloseEvent?> get() = _closeScreenEvent

    /**
     * Opened items, with the top as the level on screen; empty means the top-level list. For
     * example, with [A, B] back pops B and reloads A's children titled A; with [A] back pops A and
     * reloads the parents.
     */
    private val regionStack = Stack<Item>()

    init {
        loadParentRegions()
    }

    override fun onItemClicked(item: Item) {
        if (!item.hasChildren) {
            // If one of child items is clicked with no children, it means it's the last item in
            // the list and this item should be returned as a result of region selection
            _closeScreenEvent.value = CloseEvent(item.id, item.title)
            return
        }
        regionStack.push(item)
        loadChildRegions(item)
    }

    override fun onHeaderClicked(item: Header) {
        // A header click returns the header's region as the result of region selection
        _closeScreenEvent.value = CloseEvent(item.id, item.name)
    }

    /**
     * postValue because the use case may call this from the IO thread; it also ends the loading
     * state.
     */
    override fun handleLoadRegionsResult(result: Response<List<RegionItem>, Exception>) {
        _regions.postValue(result)
        _isLoading.postValue(false)
    }

    fun onBackPressed() {
        if (regionStack.empty()) {
            // Null tells the activity to finish without a result.
            _closeScreenEvent.value = null
            return
        }
        regionStack.pop()
        if (regionStack.empty()) {
            loadParentRegions()
        } else {
            loadChildRegions(regionStack.peek())
        }
    }

    /**
     * Reloads whatever level is current, for the Snackbar retry action.
     */
    fun onRetryClicked() {
        if (regionStack.empty()) {
            loadParentRegions()
        } else {
            loadChildRegions(regionStack.peek())
        }
    }

    private fun loadParentRegions() {
        _isLoading.value = true
        // A null title makes the activity show its default title.
        _title.value = null
        viewModelScope.launch(Dispatchers.IO) {
            loadParentRegionsUseCase.execute(this@SelectRegionViewModel)
        }
    }

    private fun loadChildRegions(item: Item) {
        _title.value = item.title
        viewModelScope.launch(Dispatchers.IO) {
            loadChildRegionsUseCase.execute(item, this@SelectRegionViewModel)
        }
    }
}

/*
 * Maps incoming deeplink strings to home-flow navigation targets and publishes them, along with
 * category choices, as one-shot Event values through LiveData. getNavigationByDeeplink tries the
 * exact paths first and then the substring patterns. A match is posted to navigationLiveData, and
 * anything else posts nothing. Both streams set value directly, so calls must come from the main
 * thread.
 */
package kz.dalbebex.main.presentation.flow.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kz.dalbebex.main.presentation.flow.Categories
import kz.dalbebex.main.presentation.flow.ComplexDetail
import kz.dalbebex.main.presentation.flow.ComplexList
import kz.dalbebex.main.presentation.flow.HomeFlowNavigation
import kz.dalbebex.main.presentation.flow.RSSDetail
import kz.dalbebex.main.presentation.flow.Read
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.utils.Event

private const val RENT_SCREEN_INDEX = 1
private const val BUY_SCREEN_INDEX = 0
private const val COMPLEX_DEEPLINK_PATH = "dalbebex://complex"
private const val RENT_DEEPLINK_PATH = "dalbebex://categories/1"
private const val BUY_DEEPLINK_PATH = "dalbebex://categories/0"
private const val NEWS_PATH = "dalbebex://news"

class HomeFlowViewModel(private val webViewHost: String) : ViewModel() {

    private val _navigationLiveData = MutableLiveData<Event<HomeFlowNavigation>>()
    val navigationLiveData: LiveData<Event<HomeFlowNavigation>>
        get() = _navigationLiveData

    private val _categorySelectionLiveData = MutableLiveData<Event<SearchModel>>()
    val categorySelectionLiveData: LiveData<Event<SearchModel>>
        get() = _categorySelectionLiveData

    /**
     * The elvis returns early on an unrecognised link, so observers keep their previous event.
     */
    fun onReceiveDeeplink(deeplink: String) {
        _navigationLiveData.value = Event(getNavigationByDeeplink(deeplink) ?: return)
    }

    fun onCategorySelected(searchModel: SearchModel) {
        _categorySelectionLiveData.value = Event(searchModel)
    }

    private fun getNavigationByDeeplink(deeplink: String): HomeFlowNavigation? = when {
        // webViewHost must already end with a slash, because the path is appended to it directly.
        deeplink == NEWS_PATH -> Read("${webViewHost}webview/content")
        deeplink == BUY_DEEPLINK_PATH -> Categories(BUY_SCREEN_INDEX)
        deeplink == RENT_DEEPLINK_PATH -> Categories(RENT_SCREEN_INDEX)
        deeplink == COMPLEX_DEEPLINK_PATH -> ComplexList
        deeplink matches ".*\\/complex\\/search.*".toRegex() -> ComplexList
        deeplink matches ".*/complex/show.*".toRegex() -> ComplexDetail(deeplink)
        deeplink matches ".*/content/news.*".toRegex() -> RSSDetail(deeplink)
        deeplink matches ".*/content/articles.*".toRegex() -> RSSDetail(deeplink)
        else -> null
    }
}

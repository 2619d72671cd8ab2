/*
 * Holds the editable cookie list for a screen and publishes navigation events alongside it. When
 * the observed lifecycle is created, it loads cookies from the repository once. The user can
 * append blank entries or remove them by position. The save button only emits a Save event.
 * saveCookies, when called with a list, persists the filtered entries and then emits Finish.
 */
package kz.albevo.devoptions.cookies.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.devoptions.cookies.domain.CookiesRepository
import kz.albevo.devoptions.cookies.domain.model.CookieData
import kz.albevo.devoptions.cookies.domain.model.EmptyCookieData
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.sdk.util.model.Response
import kotlin.coroutines.CoroutineContext

internal class CookiesViewModel(
        private val cookiesRepository: CookiesRepository,
        private val ioContext: CoroutineContext = Dispatchers.IO,
        override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(), LifecycleObserver {

    private val cookieDataListLiveData = TorvilioMutableLiveData<List<CookieData>>()
    private val cookiesNavigationMutableLiveData = TorvilioMutableLiveData<CookiesNavigation>()

    val cookiesListLiveData: LiveData<List<CookieData>>
        get() = cookieDataListLiveData
    val cookiesNavigationLiveData: LiveData<CookiesNavigation>
        get() = cookiesNavigationMutableLiveData

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        // A non-null list, including one the user has already edited, is kept rather than
        // overwritten by a fresh load.
        if (cookieDataListLiveData.value == null) loadCookies()
    }

    private fun loadCookies() = launch {
        // Only the repository call runs on ioContext; the assignment below happens back on the
        // launching context. A non-success response leaves the list unset.
        val response = withContext(ioContext) { cookiesRepository.getCookies() }
        if (response is Response.Success) {
            cookieDataListLiveData.value = response.result
        }
    }

    fun onAddButtonClicked() {
        val newList = mutableListOf<CookieData>().apply {
            // Copies the current items when present, so the appended EmptyCookieData comes last;
            // with no list yet, the result holds just the blank entry.
            cookieDataListLiveData.value?.apply { addAll(this) }
            add(EmptyCookieData())
        }

        cookieDataListLiveData.value = newList
        // The scroll target is the new size: three cookies become four, and ScrollTo(4) is sent.
        cookiesNavigationMutableLiveData.value = CookiesNavigation.ScrollTo(newList.size)
    }

    fun onSaveButtonClicked() {
        cookiesNavigationMutableLiveData.value = CookiesNavigation.Save
    }

    fun onDeleteButtonClicked(position: Int) {
        val mutableList = cookieDataListLiveData.value ?: return
        // Builds a new list without the given index; an out-of-range position leaves the contents
        // unchanged but still reassigns the value.
        cookieDataListLiveData.value = mutableList.filterIndexed { index, _ -> index != position }
    }

    /**
     * Filters empty cookies
     * and sends to repository and then finishes screen
     */
    fun saveCookies(cookiesList: List<CookieData>) = launch {
        // Entries with a blank key or a blank value are dropped, so key "a" with value " " is not
        // saved.
        val mutableCookiesList = cookiesList.filter { it.key.isNotBlank() && it.value.isNotBlank() }
        cookiesRepository.saveCookies(mutableCookiesList)
        cookiesNavigationMutableLiveData.value = CookiesNavigation.Finish
    }
}

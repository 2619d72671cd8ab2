/*
 * Loads remote config entries from the repository into a backing list and publishes copies or
 * filtered subsets of it through LiveData. Loading runs on ON_START once this ViewModel observes a
 * lifecycle, and again from the callback onRefresh passes to the settings. Repository calls and
 * filtering run on ioContext, while LiveData writes happen on uiContext. Search text goes through
 * a conflated actor, so filtering reads the list from the last successful fetch.
 */
package kz.albevo.devoptions.remoteconfig.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigData
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigValuesRepository
import kz.albevo.fetcher.RemoteConfigSettings
import kz.albevo.sdk.util.model.Response
import kotlin.coroutines.CoroutineContext

class RemoteConfigValuesViewModel(
    private val remoteConfigValuesRepository: RemoteConfigValuesRepository,
    private val remoteConfigSettings: RemoteConfigSettings,
    private val uiContext: CoroutineContext = Dispatchers.Main,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : ViewModel(), CoroutineScope, LifecycleObserver {

    /**
     * Parent of every coroutine launched in this scope, including the search actor.
     */
    private val defaultJob = Job()
    override val coroutineContext: CoroutineContext
        get() = uiContext + defaultJob

    private val remoteConfigDataLiveData: TorvilioMutableLiveData<List<RemoteConfigData>> =
        TorvilioMutableLiveData()
    /**
     * Holds the last successful fetch, so each search filters the full data rather than an earlier
     * result.
     */
    private val remoteConfigDataList: MutableList<RemoteConfigData> = mutableListOf()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStart() {
        fetchRemoteConfigValues()
    }

    fun onRefresh() {
        remoteConfigSettings.fetchAndActivateAnd {
            fetchRemoteConfigValues()
        }
    }

    fun getRemoteConfigValuesLiveData(): LiveData<List<RemoteConfigData>> {
        return remoteConfigDataLiveData
    }

    /**
     * A failed response leaves both the backing list and the LiveData unchanged, so the screen
     * keeps showing its previous data.
     */
    private fun fetchRemoteConfigValues() = launch {
        val response = withContext(ioContext) {
            remoteConfigValuesRepository.getRemoteConfigValues()
        }
        if (response !is Response.Success) {
            return@launch
        }

        // Clearing before adding replaces the data, so repeated ON_START fetches do not duplicate
        // entries.
        remoteConfigDataList.clear()
        remoteConfigDataList.addAll(response.result)
        // Publishes a copy, so later clear and addAll calls do not change a list observers already
        // hold.
        remoteConfigDataLiveData.value = ArrayList(remoteConfigDataList)
    }

    fun onSearchTextChanged(textForSearch: String) {
        searchActor.trySend(textForSearch)
    }

    // Conflated: only the most recent search text is kept for filtering
    private val searchActor by lazy {
        @OptIn(ObsoleteCoroutinesApi::class)
        actor<String>(capacity = Channel.CONFLATED) {
            for (text in channel) {
                filterList(text)
            }
        }
    }

    private fun filterList(text: String) {
        // Search text that arrives before the first successful fetch is dropped.
        if (remoteConfigDataList.isEmpty()) {
            return
        }

        if (text.isBlank()) {
            // Blank text shows the full list again, publishing a copy of the backing list.
            remoteConfigDataLiveData.value = ArrayList(remoteConfigDataList)
            return
        }

        launch(uiContext) {
            val list = withContext(ioContext) {
                // This is a case-insensitive substring match on the key, so the text "time"
                // matches the key "Timeout_MS".
                remoteConfigDataList.filter { it.key.contains(text, true) }
            }
            remoteConfigDataLiveData.value = list
        }
    }
}

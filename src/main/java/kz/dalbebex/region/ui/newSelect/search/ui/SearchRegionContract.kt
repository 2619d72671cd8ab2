/*
 * Declares what the region search screen exposes: LiveData for results, the clicked region and
 * snackbar text, plus a Channel that takes search queries.
 */
package kz.dalbebex.region.ui.newSelect.search.ui

import androidx.lifecycle.LiveData
import kotlinx.coroutines.channels.Channel
import kz.dalbebex.region.ui.newSelect.search.ui.model.SearchRegionViewData

interface SearchRegionContract {

    interface LiveDataProvider {
        val regionsLiveData: LiveData<List<SearchRegionViewData>>
        val clickedRegionLiveData: LiveData<String>
        val snackBarLiveData: LiveData<String>
    }

    interface ChannelProvider {
        val searchQueryChannel: Channel<String>
    }

}

/*
 * Groups the interfaces of a region selection screen. User actions come in through Controller,
 * screen state goes out as LiveData, and search text comes in through a Channel.
 */
package kz.dalbebex.region.ui.newSelect.region.ui

import androidx.lifecycle.LiveData
import kotlinx.coroutines.channels.Channel
import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.ui.newSelect.region.model.SelectRegionNavigation

interface SelectRegionContract {

    interface Controller {
        fun onBackPressed()
        fun onRetryClicked()
    }

    interface LiveDataProvider {
        val pageTitleLiveData: LiveData<String>
        val navigationLiveData: LiveData<SelectRegionNavigation>
        val regionsLiveData: LiveData<List<RegionItem>>
        /**
         * Carries Unit, so the emission itself is the only signal of a loading error.
         */
        val loadingErrorLiveData: LiveData<Unit>
        val isLoadingLivaData: LiveData<Boolean>
    }

    interface ChannelProvider {
        val searchQueryChannel: Channel<String>
    }

}

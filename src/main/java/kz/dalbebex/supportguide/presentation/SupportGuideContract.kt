/*
 * Splits the support guide screen's contract in two: streams the view observes for URL, loading
 * state and navigation, and the click and start events it reports back.
 */
package kz.dalbebex.supportguide.presentation

import androidx.lifecycle.LiveData
import kz.dalbebex.supportguide.presentation.model.PageLoadingState
import kz.dalbebex.supportguide.presentation.model.SupportGuideNavigation

interface SupportGuideContract {

    interface LiveDataProvider {
        val webViewUrlLiveData: LiveData<String>
        val pageLoadingStateLiveData: LiveData<PageLoadingState>
        val navigationLiveData: LiveData<SupportGuideNavigation>
    }

    interface Controller {
        fun onStart()
        fun onRetryButtonClicked()
        fun onCloseButtonClicked()
    }
}

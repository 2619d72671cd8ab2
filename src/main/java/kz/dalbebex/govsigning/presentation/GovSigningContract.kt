/*
 * Splits the view model's surface for the activity. LiveDataProvider carries the state the
 * activity draws, and Controller carries the user actions it forwards. One view model implements
 * both.
 */
package kz.dalbebex.govsigning.presentation

import androidx.lifecycle.LiveData
import kz.dalbebex.govsigning.presentation.model.GovSigningNavigation
import kz.dalbebex.govsigning.presentation.model.GovSigningWebViewAction

interface GovSigningContract {

    interface LiveDataProvider {
        val loadingLiveData: LiveData<Boolean>
        val urlLoadSuccessLiveData: LiveData<Boolean>
        val navigationLiveData: LiveData<GovSigningNavigation>
        val webViewActionLiveData: LiveData<GovSigningWebViewAction>
        val cameraPermissionErrorLiveData: LiveData<Boolean>
    }

    interface Controller {
        fun onLoadWebView()
        fun onRetryButtonClicked()
        fun onBackPressed()
    }
}

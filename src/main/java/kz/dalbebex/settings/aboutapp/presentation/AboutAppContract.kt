/*
 * Splits the about-app view model's surface in two: the controller receives user events, and the
 * provider exposes the UI-state and navigation streams that the screen observes.
 */
package kz.dalbebex.settings.aboutapp.presentation

import androidx.lifecycle.LiveData
import kz.dalbebex.settings.about.presentation.AboutAppNavigation
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppAction
import kz.dalbebex.settings.aboutapp.presentation.model.AboutAppUIState

internal interface AboutAppContract {

    interface AboutAppController {
        fun handleActionClick(action: AboutAppAction)
        fun onOpenCareServiceConversationClick()
        fun onAuthSuccess()
    }

    interface AboutAppLiveDataProvider {
        val uiStateLiveData: LiveData<AboutAppUIState>
        val navigationLiveData: LiveData<AboutAppNavigation>
    }

}

/*
 * Defines the view/presenter contract for the deeplink entry screen. The presenter toggles
 * progress, asks the view to load ScreenData for a URI, tells it which screen to open with the
 * rest of the chain, and then closes it. BaseScreenFactory supplies the launch and fallback
 * screens.
 */
package kz.albevo.deeplink.presentation

import java.net.URI
import java.net.URISyntaxException
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenDataResponse

interface DeeplinkContract {

    interface View {
        fun loadScreenData(uri: URI)

        fun openActivityWithChain(screenData: ScreenData, nextScreensChain: List<ScreenData>)
        fun openFragmentWithChain(screenData: ScreenData, nextScreensChain: List<ScreenData>)

        fun openLaunchScreen()

        fun closeScreen()
        fun toggleProgress(isLoading: Boolean)
    }

    interface Presenter {
        fun onStarted(uri: URI?)

        fun onScreenDataLoaded(screenResponse: ScreenDataResponse)

        fun onScreenNotFound(screenData: ScreenData)
        fun onUriParseError(e: URISyntaxException)
    }

    interface BaseScreenFactory {
        /**
         * A key counts as the main screen when it equals the launch screen's key; a null key never
         * does. createLaunchScreen runs on every check.
         */
        fun isMainScreen(key: String?): Boolean = key?.let { createLaunchScreen().key == it }
                ?: false
        fun createLaunchScreen(): ScreenData
        fun createFallbackScreen(url: String): ScreenData
    }

}

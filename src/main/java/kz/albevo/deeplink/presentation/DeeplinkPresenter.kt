/*
 * Chooses which screen the deeplink entry opens and which chain follows it. onStarted either opens
 * the launch screen for a missing URI or asks the view to load data. onScreenDataLoaded opens the
 * chain or the fallback and then always closes the entry screen. The choice depends on whether
 * this runs in the root task and whether the chain starts with the main screen. getNextScreenData
 * and getNextScreenChain must agree on that choice.
 */
package kz.albevo.deeplink.presentation

import java.net.URI
import java.net.URISyntaxException
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenDataResponse
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.sdk.util.Logger

private const val SINGLE_SCREEN_CHAIN_SIZE = 1
private const val FIRST_SCREEN_DATA_BIAS = 0
/**
 * Index of the screen opened outside the root task when the chain starts with the main screen.
 */
private const val FIRST_MAIN_NOT_ROOT_SCREEN_DATA_BIAS = 1
/**
 * Start index of the chain passed on after that skipped main screen and the opened screen.
 */
private const val FIRST_MAIN_NOT_ROOT_SCREEN_CHAIN_BIAS = 2

private const val DEEPLINK_PREFIX = "deeplink"
private val TAG = Logger.makeLogTag("DeeplinkPresenter", DEEPLINK_PREFIX)

class DeeplinkPresenter(private val view: DeeplinkContract.View,
                        private val isRootTask: Boolean,
                        defaultScreenFactory: DeeplinkContract.BaseScreenFactory)
    : DeeplinkContract.Presenter {

    private val defaultScreenFactory = defaultScreenFactory
    private val launchScreenData: ScreenData = defaultScreenFactory.createLaunchScreen()


    override fun onStarted(uri: URI?) {
        // With no URI, nothing is loaded: the launch screen opens only in the root task, then the
        // entry screen closes.
        if (uri == null) {
            openLaunchScreen()
            view.closeScreen()
            return
        }

        view.toggleProgress(true)
        view.loadScreenData(uri)
    }

    override fun onScreenDataLoaded(screenResponse: ScreenDataResponse) {
        view.toggleProgress(false)
        if (screenResponse.screenData.isNotEmpty()) {
            openScreenChain(screenResponse.screenData)
        } else {
            openFallback(screenResponse.fallback)
        }
        view.closeScreen()
    }


    override fun onScreenNotFound(screenData: ScreenData) {
        Logger.e(TAG, "Can not open screen by screenData = $screenData")
        openLaunchScreen()
    }

    // Only logs the error; this method opens and closes no screen.
    override fun onUriParseError(e: URISyntaxException) {
        Logger.e(TAG, "Uri parse error", e)
    }


    // Example in the root task: [Product] opens the launch screen and passes [Product]. Outside
    // the root task, [Main, Product, Review] opens Product and passes [Review].
    private fun openScreenChain(screensChain: List<ScreenData>) {
        val currentScreenData = getNextScreenData(screensChain)
        if (currentScreenData == null) {
            openLaunchScreen()
            return
        }
        val nextScreensChain = getNextScreenChain(screensChain)

        when (currentScreenData.type) {
            is ScreenType.Activity -> view.openActivityWithChain(currentScreenData, nextScreensChain)
            is ScreenType.Fragment -> view.openFragmentWithChain(currentScreenData, nextScreensChain)
        }
    }

    private fun openFallback(url: String?) {
        // With no fallback URL the launch screen is the last resort, and it opens only in the root
        // task.
        if (url == null) {
            openLaunchScreen()
        } else {
            openScreenChain(arrayListOf(defaultScreenFactory.createFallbackScreen(url)))
        }
    }

    private fun getNextScreenData(screensChain: List<ScreenData>): ScreenData? {
        val firstScreen = screensChain.firstOrNull()
        val isFirstMainScreen = defaultScreenFactory.isMainScreen(firstScreen?.key)

        // A chain made only of the main screen opens it as is. Without this check, the non-root
        // branch would look for index 1 and find nothing.
        if (screensChain.size == SINGLE_SCREEN_CHAIN_SIZE && isFirstMainScreen) {
            return screensChain.getOrNull(FIRST_SCREEN_DATA_BIAS)
        }

        return when {
            // An empty chain gives null, which makes openScreenChain try the launch screen.
            firstScreen == null -> null

            // In the root task, when the chain does not start with the main screen, the launch
            // screen is opened first. The whole chain is then passed on unchanged.
            isRootTask && !isFirstMainScreen -> {
                // Сначала открываем стартовый экран, вся цепочка передаётся дальше
                launchScreenData
            }

            (!isRootTask && isFirstMainScreen) -> {
                // Стартовый экран пропускаем, открываем следующий за ним
                screensChain.getOrNull(FIRST_MAIN_NOT_ROOT_SCREEN_DATA_BIAS)
            }

            else -> firstScreen
        }
    }

    private fun getNextScreenChain(screensChain: List<ScreenData>): List<ScreenData> {
        val firstScreen = screensChain.firstOrNull()
        // Uses the same main-screen test as getNextScreenData, so the passed chain matches the
        // screen picked there.
        val isFirstMainScreen = firstScreen?.let { defaultScreenFactory.isMainScreen(it.key) } ?: false

        return when {
            firstScreen == null -> arrayListOf()

            isRootTask && !isFirstMainScreen -> ArrayList(screensChain)

            ((!isRootTask && isFirstMainScreen)) ->
                getSubArrayListScreeData(FIRST_MAIN_NOT_ROOT_SCREEN_CHAIN_BIAS, screensChain)

            else -> getDefaultNextScreenChain(screensChain)
        }
    }

    private fun getDefaultNextScreenChain(screensChain: List<ScreenData>): List<ScreenData> {
        return getSubArrayListScreeData(1, screensChain)
    }

    private fun getSubArrayListScreeData(from: Int, screensChain: List<ScreenData>): List<ScreenData> {
        // Returns an empty list when from is at or past the end, e.g. a two-entry chain with from
        // = 2.
        return if (screensChain.size > from) {
            ArrayList(screensChain.subList(from, screensChain.size))
        } else {
            ArrayList()
        }
    }

    private fun openLaunchScreen() {
        // Outside the root task nothing opens here, so callers fall through to closing the entry
        // screen.
        if (!isRootTask) {
            return
        }

        view.openLaunchScreen()
    }

}

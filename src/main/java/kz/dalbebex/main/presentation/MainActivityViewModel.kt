/*
 * Coordinates the main screen's bottom tabs and app-wide events. Taps, back presses, deep links
 * and notifications all go through tabScreenFlowRecorder, whose current and previous screens
 * decide what the tab navigation and selected-item live data emit. Each public LiveData is backed
 * by a private mutable cast that only this class writes. It also loads regions, favorite complexes
 * and the cabinet badge count on io, streams the unread message count, turns search URLs and
 * deep-link queries into search data or saved complex-search parameters, and decides whether to
 * ask for the push notification permission.
 */
package kz.dalbebex.main.presentation

import android.os.Build
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.domain.FirstLaunchRepository
import kz.albevo.message.domain.NewMessagesCountListener
import kz.albevo.permissions.Permission
import kz.albevo.permissions.domain.PushNotificationPermissionRepository
import kz.albevo.sdk.util.model.get
import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.advert.create.domain.analytics.SelectAdvertCategoryEventLogger
import kz.dalbebex.cabinet.badges.domain.CabinetBadgePresenter
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeUpdateUseCase
import kz.dalbebex.favorites.complex.domain.ComplexFavoritesRepository
import kz.dalbebex.launcher.LauncherRouter
import kz.dalbebex.main.domain.SearchQueryUseCase
import kz.dalbebex.main.domain.presenter.SearchQueryPresenter
import kz.dalbebex.main.presentation.navigation.BottomTabScreen
import kz.dalbebex.main.presentation.navigation.Home
import kz.dalbebex.main.presentation.navigation.Post
import kz.dalbebex.main.presentation.navigation.Profile
import kz.dalbebex.main.presentation.navigation.Valuation
import kz.dalbebex.main.presentation.navigation.recorder.TabScreenFlowRecorder
import kz.dalbebex.permissions.domain.PermissionRepository
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.search.presentation.SearchDataFactory
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.DebouncedLiveData
import kz.dalbebex.utils.Event

const val DEEPLINK_URI_KEY: String = "deeplink_uri"
const val DEFAULT_SOURCE_VALUE: String = "undefined"
private const val BOTTOM_MENU_SOURCE_VALUE: String = "bottom_menu"
private const val QUERY_PARAMETER_KEY_VALUE_DELIMITER: String = "="
private const val QUERY_PARAMETERKEY_SUFFIX: String = "[]"

/**
 * deeplinkUri and tabScreenFromNotification are vars because onNewIntent replaces them;
 * isMainScreenDeeplink is read only in init, where it clears the screen history.
 */
@Suppress("LongParameterList")
class MainActivityViewModel(
    private var deeplinkUri: String? = null,
    isMainScreenDeeplink: Boolean = false,
    private var tabScreenFromNotification: BottomTabScreen? = null,
    private val regionsRepository: RegionRepository,
    private val credentialStorage: CredentialStorage,
    private val tabScreenFlowRecorder: TabScreenFlowRecorder,
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val cabinetBadgeUpdateUseCase: CabinetBadgeUpdateUseCase,
    private val firstLaunchRepository: FirstLaunchRepository,
    private val launcherRouter: LauncherRouter,
    private val selectAdvertCategoryEventLogger: SelectAdvertCategoryEventLogger,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val webViewEndpoint: String,
    private val storageCountUpdatedLiveData: MutableLiveData<Int>,
    private val conversationsManager: NewMessagesCountListener,
    private val searchQueryUseCase: SearchQueryUseCase,
    internal val searchDataFactory: SearchDataFactory,
    private val complexFavoritesRepository: ComplexFavoritesRepository,
    internal val analyticsFacade: AnalyticsFacade,
    private val permissionRepository: PermissionRepository,
    private val pushNotificationPermissionRepository: PushNotificationPermissionRepository
) : CoroutineViewModel(coroutineContextProvider.main), LifecycleObserver,
    CabinetBadgePresenter, SearchQueryPresenter {

    /**
     * Exposes the injected storageCountUpdatedLiveData read-only; onBadgeCountUpdated writes into
     * the same object, so any other holder of it sees the count too.
     */
    val cabinetBadgeCountLiveData: LiveData<Int>
        get() = storageCountUpdatedLiveData

    val applicationFirstLaunchLiveData: LiveData<Boolean> = TorvilioMutableLiveData()
    val bottomNavigationVisibilityLiveData: LiveData<Boolean> = TorvilioMutableLiveData()
    val tabNavigationLiveData: LiveData<Event<BottomTabScreen>> = MutableLiveData()
    val closeScreenLiveData: LiveData<Event<Unit>> = MutableLiveData()
    val bottomNavigationItemSelectionLiveData: LiveData<BottomTabScreen?> = MutableLiveData()
    val unreadMessagesLiveData: LiveData<Long> = TorvilioMutableLiveData()
    val openPostAdvertLiveData: LiveData<Event<String>> = MutableLiveData()
    val openGidLiveData: LiveData<Event<String>> = MutableLiveData()
    val openValuationLiveData: LiveData<Event<String>> = TorvilioMutableLiveData()
    val searchResultLiveData: LiveData<Event<SearchData>> = MutableLiveData<Event<SearchData>>()
    val searchLoadErrorLiveData: LiveData<Event<Exception>> =
        MutableLiveData<Event<Exception>>()
    val sameTabSelectionLiveData: LiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()
    val postAdvertClickLiveData: LiveData<Event<BottomTabScreen>> =
        DebouncedLiveData<Event<BottomTabScreen>>()
    val pushNotificationPermissionLiveData: LiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Write handles for the public LiveData above; each cast matches the type that field was
     * created with, so callers see only LiveData while this class can set values.
     */
    private val mutableApplicationFirstLaunchLiveData =
        applicationFirstLaunchLiveData as TorvilioMutableLiveData
    private val mutableBottomNavigationVisibilityLiveData =
        bottomNavigationVisibilityLiveData as TorvilioMutableLiveData
    private val mutableTabNavigationLiveData =
        tabNavigationLiveData as MutableLiveData
    private val mutableCloseScreenLiveData =
        closeScreenLiveData as MutableLiveData
    private val mutableBottomNavigationItemSelectionLiveData =
        bottomNavigationItemSelectionLiveData as MutableLiveData
    private val mutableUnreadMessagesLiveData = unreadMessagesLiveData as TorvilioMutableLiveData
    private val mutableOpenPostAdvertLiveData = openPostAdvertLiveData as MutableLiveData
    private val mutableOpenGidLiveData = openGidLiveData as MutableLiveData
    private val mutableOpenValuationLiveData = openValuationLiveData as TorvilioMutableLiveData
    private val mutableSearchResultLiveData = searchResultLiveData as MutableLiveData
    private val mutableSearchLoadErrorLiveData = searchLoadErrorLiveData as MutableLiveData
    private val mutableSameTabSelectionLiveData = sameTabSelectionLiveData as MutableLiveData
    private val mutablePostAdvertClickLiveData =
        postAdvertClickLiveData as DebouncedLiveData
    private val pushNotificationPermissionRequestLiveData = pushNotificationPermissionLiveData as MutableLiveData
    /**
     * Source of the last handled post-advert click; replaced in onPostAdvertClickHandled.
     */
    private var postAdvertSource = NEW_ADVERT_SOURCE

    /**
     * The badge count is requested only with stored credentials. A main-screen deep link clears
     * history first, so the current screen falls back to Home. That screen is emitted and recorded
     * before any deeplink is handled, so a deeplink tab is emitted after it and becomes the latest
     * recorded screen.
     */
    init {
        requestCabinetBadgeCountIfNeed()
        if (isMainScreenDeeplink) {
            tabScreenFlowRecorder.clearScreenHistory()
        }
        val currentScreen = tabScreenFlowRecorder.currentScreen ?: Home()
        mutableTabNavigationLiveData.value = Event(currentScreen)
        tabScreenFlowRecorder.addScreen(currentScreen)
        deeplinkUri?.let { deeplinkUri ->
            val tabScreen = getTabScreen(deeplinkUri, tabScreenFromNotification)
            val uri = deeplinkUri.toUri()
            // The source comes from the deeplink's source query parameter, or UNDEFINED_SOURCE
            // when it has none.
            val source = uri.getQueryParameter(SOURCE_QUERY_PARAM) ?: UNDEFINED_SOURCE
            handleNewIntent(tabScreen, source)
        }
        startRegionsLoad()
        startFavoriteComplexesLoad()
        // Each emitted count replaces the previous value; collection lasts as long as the
        // launching scope.
        launch {
            conversationsManager.getNewMessagesCount().collectLatest { newMessagesCount ->
                mutableUnreadMessagesLiveData.setValue(newMessagesCount.toLong())
            }
        }
        // This is the only place the request is raised, once at construction.
        if (shouldStartPushNotificationPermissionRequest()) {
            pushNotificationPermissionRequestLiveData.value = true
        }
    }

    /**
     * Called from the badge update started on io, hence postValue, which may be used off the main
     * thread.
     */
    override fun onBadgeCountUpdated(badgeCount: Int) {
        storageCountUpdatedLiveData.postValue(badgeCount)
    }

    /**
     * Callback of the load started in onSearchUrlReceived; it builds the search data on io and
     * publishes it with setValue once back in the launching context.
     */
    override fun onSearchQueryLoaded(searchQuery: SearchQuery) {
        launch {
            val searchData = withContext(coroutineContextProvider.io) {
                searchDataFactory.createSearchData(searchQuery)
            }
            mutableSearchResultLiveData.value = Event(searchData)
        }
    }

    /**
     * The error is published and the tabs go back to the recorder's previous screen, or Home when
     * there is none, without changing the recorder's history.
     */
    override fun onSearchQueryError(exception: Exception) {
        launch {
            mutableSearchLoadErrorLiveData.value = Event(exception)
            val previousScreen = tabScreenFlowRecorder.previousScreen
            val fallbackScreen: BottomTabScreen = previousScreen ?: Home()
            mutableTabNavigationLiveData.value = Event(fallbackScreen)
        }
    }

    /**
     * Only on the first run: signals the first launch and hides the bottom navigation.
     */
    fun onFirstLaunch() {
        if (!isApplicationFirstStart()) return
        handleApplicationFirstStart()
    }

    /**
     * Only forwards the tab to postAdvertClickLiveData; the logging and navigation happen in
     * onPostAdvertClickHandled.
     */
    fun onPostAdvertClicked(tabScreen: BottomTabScreen) {
        mutablePostAdvertClickLiveData.setValue(Event(tabScreen))
    }

    /**
     * Logs and publishes the source, then re-emits the recorder's current screen as both the
     * selected tab and a navigation event.
     */
    fun onPostAdvertClickHandled(tabScreen: BottomTabScreen) {
        postAdvertSource = getPostAdvertSource(tabScreen)
        selectAdvertCategoryEventLogger.sendNewAdvertButtonClickEvent(postAdvertSource)
        mutableOpenPostAdvertLiveData.value = Event(postAdvertSource)
        restoreCurrentScreen()
    }

    fun onGidClicked() {
        // The guide URL is the injected webViewEndpoint plus a fixed path.
        val url = "$webViewEndpoint/webview/content/guide"
        mutableOpenGidLiveData.value = Event(url)
    }

    fun onValuationClicked(tabScreen: BottomTabScreen) {
        // A tab that is not Valuation, or a Valuation with a null source, yields
        // EMPTY_VALUATION_SOURCE.
        val source = getValuationSource(tabScreen)
        mutableOpenValuationLiveData.value = Event(source)
    }

    fun onSearchUrlReceived(url: String) {
        // Runs on io and reports back through onSearchQueryLoaded or onSearchQueryError, with this
        // view model as the presenter.
        launch(coroutineContextProvider.io) {
            searchQueryUseCase.loadSearchQuery(url, this@MainActivityViewModel)
        }
    }

    fun onPushNotificationPermissionResult() {
        // Runs on io and stores the result with isGranted = true; whether a result was saved is
        // one of the checks in shouldStartPushNotificationPermissionRequest.
        launch(coroutineContextProvider.io) {
            pushNotificationPermissionRepository.savePermissionResult(isGranted = true)
        }
    }

    /**
     * Example: a Post with postSource "banner" yields "banner"; a Post with a null or empty
     * source, or any other tab type, yields NEW_ADVERT_BUTTON_TABBAR_SOURCE.
     */
    private fun getPostAdvertSource(tabScreen: BottomTabScreen): String {
        val postScreen = tabScreen as? Post
        val postSource = postScreen?.postSource
        return if (postSource.isNullOrEmpty()) {
            NEW_ADVERT_BUTTON_TABBAR_SOURCE
        } else {
            postSource
        }
    }

    private fun getValuationSource(tabScreen: BottomTabScreen): String {
        val valuationScreen = tabScreen as? Valuation
        return valuationScreen?.source ?: EMPTY_VALUATION_SOURCE
    }

    fun onApplicationClosed() {
        // Clears the recorder's history; init then falls back to Home whenever the recorder has no
        // current screen.
        tabScreenFlowRecorder.clearScreenHistory()
    }

    /**
     * Unlike init, the source comes from the map's own source entry, not from the deeplink URI.
     * Missing or wrongly typed entries become null, and Home is used when neither the notification
     * tab nor the deeplink gives a screen.
     */
    fun onNewIntent(map: Map<String, Any?>) {
        deeplinkUri = map[DEEPLINK_URI_KEY] as? String
        tabScreenFromNotification =
            map[SELECTED_BOTTOM_TAB_KEY] as? BottomTabScreen
        val tabScreen = getTabScreen(deeplinkUri, tabScreenFromNotification)
        val source = map[SOURCE_PARAM] as? String ?: UNDEFINED_SOURCE
        handleNewIntent(tabScreen, source)
    }

    /**
     * Order matters: the same-tab check and the analytics check compare against the tab still held
     * in tabNavigationLiveData, so both must run before the new tab is emitted. Selecting Home
     * also clears the complex search form.
     */
    fun onBottomTabItemSelected(tabScreen: BottomTabScreen) {
        if (isHomeTabSelection(tabScreen)) {
            clearComplexSearchForm()
        }
        if (isSameTabSelection(tabScreen)) {
            mutableSameTabSelectionLiveData.value = Event(Unit)
        }
        handleNavigatedToNewTabEvent(tabScreen)
        mutableTabNavigationLiveData.value = Event(tabScreen)
        tabScreenFlowRecorder.addScreen(tabScreen)
    }

    private fun requestCabinetBadgeCountIfNeed() {
        // Without stored credentials no badge request is made.
        if (credentialStorage.read() == null) return

        updateCabinetBadgeCount()
    }

    private fun updateCabinetBadgeCount() = launch(coroutineContextProvider.io) {
        cabinetBadgeUpdateUseCase.updateCabinetBadgeCount(this@MainActivityViewModel)
    }

    private fun clearComplexSearchForm() {
        launch(coroutineContextProvider.io) {
            searchComplexQueryRepository.clearSearchFormItemsOnCloseComplexes()
        }
    }

    /**
     * With a previous screen, it navigates back and drops the current screen from history.
     * Otherwise a non-Home tab closes the screen; on Home the screen closes only when the list is
     * at the top, and a same-tab event is sent instead. Does nothing when no current screen is
     * recorded.
     */
    fun onBackPressed(isListOnTopPosition: Boolean) {
        val currentScreen = tabScreenFlowRecorder.currentScreen ?: return

        val previousScreen = tabScreenFlowRecorder.previousScreen
        if (previousScreen != null) {
            // Handle navigation to previous screen
            mutableTabNavigationLiveData.value = Event(previousScreen)
            mutableBottomNavigationItemSelectionLiveData.value = previousScreen
            tabScreenFlowRecorder.removeScreen(currentScreen)
            return
        }

        // No previous screen to go back to
        if (!isHomeTabSelection(currentScreen)) {
            mutableCloseScreenLiveData.value = Event(Unit)
        } else {
            if (isListOnTopPosition) {
                mutableCloseScreenLiveData.value = Event(Unit)
            } else {
                mutableSameTabSelectionLiveData.value = Event(Unit)
            }
        }
    }

    /*
    filter_params - example
    =======================
    rooms=1%26rooms=2%26rooms=3
    */
    fun onDeepLinkQueryReceived(query: String) {
        // An empty query saves an empty list.
        val complexSearchQueryParametersList = getComplexSearchQueryParametersList(query)
        searchComplexQueryRepository.saveQueryParameters(complexSearchQueryParametersList)
    }

    /**
     * Runs on ON_RESUME of the lifecycle this observer is added to; it re-syncs the selected tab
     * with the recorder (null when nothing is recorded) and asks for a fresh unread count.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        val currentScreen = tabScreenFlowRecorder.currentScreen
        mutableBottomNavigationItemSelectionLiveData.value = currentScreen
        conversationsManager.refreshNewMessagesCount()
    }

    private fun restoreCurrentScreen() {
        val currentScreen = tabScreenFlowRecorder.currentScreen ?: return
        mutableBottomNavigationItemSelectionLiveData.value = currentScreen
        mutableTabNavigationLiveData.value = Event(currentScreen)
    }

    /**
     * Emits and records the tab, selects it in the bottom bar and reports it when it is Profile.
     */
    private fun handleNewIntent(tabScreen: BottomTabScreen, source: String) {
        mutableTabNavigationLiveData.value = Event(tabScreen)
        tabScreenFlowRecorder.addScreen(tabScreen)
        mutableBottomNavigationItemSelectionLiveData.value = tabScreen
        handleTabOpenedEvent(tabScreen, source)
    }

    /**
     * Both loads are fire-and-forget on io; their results are not read here.
     */
    private fun startRegionsLoad() = launch(coroutineContextProvider.io) {
        regionsRepository.loadRegions()
    }

    private fun startFavoriteComplexesLoad() = launch(coroutineContextProvider.io) {
        complexFavoritesRepository.getFavoriteComplexesIds()
    }

    /**
     * Compares with the tab last emitted for navigation; Post is excluded, so tapping it again
     * never counts as a reselection.
     */
    private fun isSameTabSelection(tabScreen: BottomTabScreen): Boolean =
        mutableTabNavigationLiveData.value?.peekContent() == tabScreen && tabScreen !is Post

    private fun isHomeTabSelection(tabScreen: BottomTabScreen): Boolean = tabScreen is Home

    /**
     * Priority: notification tab, then the tab the router maps from the deeplink, then Home.
     */
    private fun getTabScreen(
        deeplinkUri: String?,
        tabScreenFromNotification: BottomTabScreen?
    ): BottomTabScreen = tabScreenFromNotification ?: deeplinkUri?.let {
        getNavigationByUri(it)
    } ?: Home()

    private fun getNavigationByUri(uri: String): BottomTabScreen =
        launcherRouter.getScreenIndex(uri)

    /**
     * Splits on the URL-encoded ampersand, then each item on "="; the key loses any [] suffix and
     * the value is the text after the last "=". Example: rooms[]=1%26rooms[]=2%26price=5 gives
     * rooms/1 and rooms/2 with isOneOfMany, and price/5 as a plain parameter; a lone rooms[]=1 is
     * not marked, because only repeated keys are.
     */
    @Suppress("MagicNumber")
    private fun getComplexSearchQueryParametersList(
        query: String
    ): List<ComplexSearchQueryParameter> {
        if (query.isEmpty()) return listOf()

        val duplicateKeysMap = getDuplicateKeys(query)

        val items = query
            .split(PARAMETERS_DIVIDER)
        return buildList(capacity = items.size) {
            items.forEach { queryItem ->
                val keyValue = queryItem.split("=")
                val key = keyValue.first()
                val value = keyValue.last()
                val cleanKey = key.substringBefore(ARRAY_BRACKETS)
                // Any key seen more than once becomes an array parameter. In the
                // "rooms=1%26rooms=2%26rooms=3" example, all three items get isOneOfMany = true.
                if (duplicateKeysMap.containsKey(cleanKey)) {
                    add(
                        ComplexSearchQueryParameter(
                            key = cleanKey,
                            value = value,
                            isOneOfMany = true
                        )
                    )
                } else {
                    add(
                        ComplexSearchQueryParameter(
                            key = cleanKey,
                            value = value
                        )
                    )
                }
            }
        }
    }

    /**
     * Counts the cleaned keys and keeps only those seen more than once; for
     * rooms=1%26rooms=2%26price=5 the result is {rooms=2}.
     */
    private fun getDuplicateKeys(query: String): Map<String, Int> {
        val keys = query
            .split(PARAMETERS_DIVIDER)
            .map { queryItem ->
                val (key, _) = queryItem.split("=")
                key.substringBefore(ARRAY_BRACKETS)
            }
        val occurrences = keys
            .groupingBy { it }
            .eachCount()
        return occurrences.filter { it.value > 1 }
    }

    private fun isApplicationFirstStart(): Boolean =
        firstLaunchRepository.isFirstRun().get()

    private fun handleApplicationFirstStart() {
        mutableApplicationFirstLaunchLiveData.setValue(true)
        mutableBottomNavigationVisibilityLiveData.setValue(false)
    }

    /**
     * Reselecting the same tab sends no analytics; a new tab is reported with the bottom menu
     * source.
     */
    private fun handleNavigatedToNewTabEvent(tabScreen: BottomTabScreen) {
        if (isSameTabSelection(tabScreen)) return
        handleTabOpenedEvent(tabScreen, BOTTOM_MENU_SOURCE)
    }

    /**
     * Only the Profile tab is reported.
     */
    private fun handleTabOpenedEvent(tabScreen: BottomTabScreen, source: String) {
        if (tabScreen is Profile) {
            sendProfileTabOpenedEvent(source)
        }
    }

    private fun sendProfileTabOpenedEvent(source: String) {
        // Sends CABINET_VIEW_MAIN_EVENT_NAME with the source as a parameter, launched in
        // viewModelScope.
        viewModelScope.launch {
            val sourceParameter = EventParameter(SOURCE_PARAM, source)
            analyticsFacade.sendEvent(CABINET_VIEW_MAIN_EVENT_NAME, sourceParameter)
        }
    }

    /**
     * True only when all hold: not the first run, Android 13 (API 33) or newer, no permission
     * result saved yet, and permissionRepository reports the push permission as not held.
     */
    private fun shouldStartPushNotificationPermissionRequest(): Boolean {
        return !isApplicationFirstStart() &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !pushNotificationPermissionRepository.wasPermissionResultSaved().get<Boolean>() &&
            !permissionRepository.hasPermission(Permission.PushNotification.value)
    }

    private companion object {
        /**
         * The URL-encoded ampersand, so a deep-link filter query arrives as one encoded string
         * that is split here.
         */
        private const val PARAMETERS_DIVIDER = "%26"
        private const val ARRAY_BRACKETS = "[]"

        private const val SOURCE_QUERY_PARAM = "source"
        private const val UNDEFINED_SOURCE = "undefined"

        private const val DEEPLINK_URI_KEY = "deeplink_uri"
        private const val SELECTED_BOTTOM_TAB_KEY = "selected_bottom_tab_key"

        private const val NEW_ADVERT_SOURCE = "new_advert"
        private const val NEW_ADVERT_BUTTON_TABBAR_SOURCE = "new_advert_button_tabbar"
        private const val EMPTY_VALUATION_SOURCE = ""

        private const val BOTTOM_MENU_SOURCE = "bottom_menu"
        private const val SOURCE_PARAM = "source"
        private const val CABINET_VIEW_MAIN_EVENT_NAME = "cabinet_view_main"
    }
}

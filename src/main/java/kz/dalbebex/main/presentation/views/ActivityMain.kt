/*
 * Hosts the app's main screen: a bottom navigation bar that swaps tab fragments, a progress bar
 * for deep-link searches, and the first-launch language picker. Bottom-bar taps are not acted on
 * here. They go to MainActivityViewModel, and its LiveData streams (tab navigation, selection,
 * badges, closing, search results, permission requests) are observed and turned into fragment
 * transactions, activity starts or calls on MainActivitySharedViewModel. Intent extras reach the
 * view model at creation as MainTransferData and on later intents as an argument map. In onCreate,
 * views are bound before the view model is created and observed, because the observers write to
 * the bottom bar and the progress bar.
 */
package kz.dalbebex.main.presentation.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.fetcher.RemoteConfigSettings
import kz.albevo.permissions.Permission
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.presentation.SelectLanguageRouter
import kz.dalbebex.R
import kz.dalbebex.accountverification.advert.AdvertCreatedEventHandler
import kz.dalbebex.accountverification.advert.CreateAdvertEventHandler
import kz.dalbebex.accountverification.advert.CreateAdvertProxyViewModel
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.main.presentation.MainActivitySharedViewModel
import kz.dalbebex.main.presentation.MainActivityViewModel
import kz.dalbebex.main.presentation.model.MainTransferData
import kz.dalbebex.main.presentation.navigation.BottomTabScreen
import kz.dalbebex.main.presentation.navigation.Favorites
import kz.dalbebex.main.presentation.navigation.Gid
import kz.dalbebex.main.presentation.navigation.Home
import kz.dalbebex.main.presentation.navigation.Messages
import kz.dalbebex.main.presentation.navigation.MessagesBot
import kz.dalbebex.main.presentation.navigation.Post
import kz.dalbebex.main.presentation.navigation.Profile
import kz.dalbebex.main.presentation.navigation.Search
import kz.dalbebex.main.presentation.navigation.Valuation
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.navigation.presentation.view.DefaultDalbebexBottomNavigationView
import kz.dalbebex.navigation.presentation.view.DalbebexBottomNavigationView
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.valuation.presentation.ValuationRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

private const val DEFAULT_POSITION = -1
/**
 * Passed as the limit argument with every cabinet badge count in handleCabinetBadgeCount.
 */
private const val CABINET_BADGE_COUNT_LIMIT = 9
/**
 * Passed as the limit argument with every unread-messages count in handleUnreadMessagesCount.
 */
private const val MESSAGE_BADGE_COUNT_LIMIT = 99

/**
 * Acts as the bottom bar's selection listener, as the home app bar listener that drives the home
 * icon, and as the phone confirmation callback, which it forwards to the shared view model.
 */
class ActivityMain : BaseDalbebexFragmentActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    HomeMainAppBarListener, PhoneConfirmationCallback {

    /**
     * Shown by handleException when the error is an AuthenticationException.
     */
    private val authenticateRequestDialog: AuthenticateRequestDialog by inject()

    private val readRouter: ReadRouter by inject()
    private val valuationRouter: ValuationRouter by inject()
    private val selectLanguageRouter: SelectLanguageRouter by inject()
    private val mainRouter: MainActivityRouter by inject()
    private val searchResultRouter: SearchResultRouter by inject()

    /**
     * Its advert events are routed to the two handlers set up in setupCreateAdvertProxyViewModel.
     */
    private val createAdvertProxyViewModel: CreateAdvertProxyViewModel by viewModel()
    /**
     * This class only writes into it: home and profile deep links, same-tab taps, bot chats and
     * phone confirmations are forwarded here.
     */
    private val mainActivitySharedViewModel: MainActivitySharedViewModel by viewModel()

    private val remoteConfigSettings : RemoteConfigSettings by inject()

    /**
     * The launcher is registered as a field initializer because the Activity Result API requires
     * registration before the activity starts. The callback ignores whether the permission was
     * granted and only reports that a result arrived. It can only run after onCreate, so the
     * lateinit view model is set by then.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            mainActivityViewModel.onPushNotificationPermissionResult()
        }

    /**
     * Set by the app bar callbacks and passed to the view model on back press. It starts true,
     * which matches an app bar that is shown.
     */
    private var isListOnTopPosition = true

    private lateinit var bottomNavigationView: DalbebexBottomNavigationView
    private lateinit var bottomNavigationViewContainer: View
    private lateinit var progressBar: ProgressBar
    /**
     * Assigned in initViewModel. Any use before onCreate reaches that step throws.
     */
    private lateinit var mainActivityViewModel: MainActivityViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the views inflated
        // afterwards.
        setTheme(R.style.DalbebexWhiteTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        bindViews()
        // Only on a fresh start. After recreation the fragment manager restores its fragments, so
        // navigating to Home again would add a second copy.
        if (savedInstanceState == null) {
            navigateTabScreen(Home())
        }
        initViewModel()
        observeViewModel()
        // Called after the observers are attached, so the first-launch handling is observed.
        mainActivityViewModel.onFirstLaunch()
        remoteConfigSettings.fetch(this)
        // The advert-created signal is read only on a fresh creation, so recreating the activity
        // with the same intent does not replay it.
        if (savedInstanceState == null) {
            val activityResult = intent?.getStringExtra("activity_result")
            if (activityResult == "AdvertServicesResultActivity") {
                createAdvertProxyViewModel.onAdvertCreated()
            }
        }
        setupCreateAdvertProxyViewModel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The complex-search query is handled first, then the rest of the intent goes to the view
        // model as an argument map.
        handleDeepLinkWithQuery(intent)
        intent?.run { mainActivityViewModel.onNewIntent(getArguments(this)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyViewModel()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val tabScreen = getTabScreenByItemId(item.itemId)
        mainActivityViewModel.onBottomTabItemSelected(tabScreen)
        // Returning false keeps Post from showing as the selected item. Tapping it starts the
        // advert flow and does not switch tabs.
        return tabScreen !is Post
    }

    override fun onBackPressed() {
        val currentFragment = getCurrentFragment()
        // The visible fragment gets first chance. The view model decides only when the fragment
        // returns false, or when there is no visible BaseDalbebexFragment and the result is null.
        if (currentFragment?.onBackPressed() != true) {
            mainActivityViewModel.onBackPressed(isListOnTopPosition)
        }
    }

    /**
     * Authentication failures open the login request dialog. Other errors go to the base overload
     * with -1.
     */
    override fun handleException(e: Throwable) {
        when (e) {
            is ResponseException.IncorrectUserTypeException -> showToastMessage(e.message)
            is ResponseException.AuthenticationException ->
                 authenticateRequestDialog.showDialog(this, -1)
            else -> handleException(e, -1)
        }
    }

    override fun onAppBarShown() {
        // The icon depends on the selected tab and the scroll state: on Home, a filled home icon
        // while the app bar shows and an up icon once it hides. On other tabs it is the bordered
        // home icon either way.
        val icon = when(isHomeScreen()) {
            true -> R.drawable.ic_home_fill
            false -> R.drawable.ic_home_border
        }
        isListOnTopPosition = true
        bottomNavigationView.setHomeMenuItemIcon(icon)
    }

    override fun onAppBarHidden() {
        val icon = when(isHomeScreen()) {
            true -> R.drawable.ic_up_fill
            false -> R.drawable.ic_home_border
        }
        isListOnTopPosition = false
        bottomNavigationView.setHomeMenuItemIcon(icon)
    }

    // Called when user successfully confirms its phone number
    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        mainActivitySharedViewModel.onPhoneConfirmedSuccessfully()
    }

    private fun bindViews() {
        bindProgressBar()
        bindBottomNavigationView()
    }

    private fun bindProgressBar() {
        progressBar = findViewById(R.id.activity_main_progressbar)
    }

    private fun bindBottomNavigationView() {
        bottomNavigationViewContainer = findViewById(R.id.activity_main_bottom_navigation_view_container)
        // The view is looked up by its concrete type but stored as the interface. The post-advert
        // item gets the same color resource for both arguments of the icon tint and of the text
        // color.
        bottomNavigationView = findViewById<DefaultDalbebexBottomNavigationView>(R.id.activity_main_bottom_navigation_view).apply {
            setOnNavigationItemSelectedListener(this@ActivityMain)
            val postAdvertIconColor = R.color.bottom_navigation_view_post_advert_color
            val postAdvertTextColor = R.color.bottom_navigation_view_post_advert_color
            setIconTintListForPostAdvertItem(
                postAdvertIconColor,
                postAdvertIconColor
            )
            setTextColor(
                postAdvertTextColor,
                postAdvertTextColor
            )
            addUnreadMessagesBadgeView()
            addCabinetBadgeView()
        }
    }

    private fun initViewModel() {
        // The factory reads the current intent's extras. Since a view model survives configuration
        // changes, these parameters only matter the first time it is created.
        mainActivityViewModel = getViewModel { getParameters(intent) }
        // Attached so the view model receives lifecycle callbacks. destroyViewModel detaches it in
        // onDestroy.
        lifecycle.addObserver(mainActivityViewModel)
    }

    private fun observeViewModel() {
        with(mainActivityViewModel) {
            bottomNavigationItemSelectionLiveData.observeNonNull(
                this@ActivityMain,
                ::handleBottomNavigationItemSelectionChange
            )
            tabNavigationLiveData.observeNonNull(this@ActivityMain, ::handleTabNavigationChange)
            closeScreenLiveData.observeNonNull(this@ActivityMain, ::handleCloseScreenEvent)
            unreadMessagesLiveData.observeNonNull(this@ActivityMain, ::handleUnreadMessagesCount)
            cabinetBadgeCountLiveData.observeNonNull(this@ActivityMain, ::handleCabinetBadgeCount)
            openPostAdvertLiveData.observe(this@ActivityMain, EventObserver(::handleOpenPostAdvertEvent))
            openGidLiveData.observeNonNull(this@ActivityMain, ::handleOpenGidEvent)
            openValuationLiveData.observe(this@ActivityMain, EventObserver { handleOpenValuationEvent(it) })
            searchResultLiveData.observeNonNull(this@ActivityMain, ::handleOpenSearchResultEvent)
            searchLoadErrorLiveData.observeNonNull(this@ActivityMain, ::handleSearchLoadErrorEvent)
            sameTabSelectionLiveData.observeNonNull(this@ActivityMain, ::handleSameTabSelectionEvent)
            // First launch, bottom bar visibility and the permission prompt use observeOnce,
            // unlike the other streams, which stay observed for the activity's lifetime.
            applicationFirstLaunchLiveData.observeOnce(this@ActivityMain) { handleApplicationFirstLaunch() }
            bottomNavigationVisibilityLiveData.observeOnce(this@ActivityMain, ::handleBottomNavigationVisibility)
            postAdvertClickLiveData.observe(this@ActivityMain, EventObserver(::handlePostAdvertClick))
            pushNotificationPermissionLiveData.observeOnce(this@ActivityMain, ::handlePushNotificationPermissionRequest)
        }
    }

    private fun destroyViewModel() {
        lifecycle.removeObserver(mainActivityViewModel)
    }

    private fun handleTabNavigationChange(event: Event<BottomTabScreen>) {
        // An event that was already handled yields null and is skipped, so a redelivered value
        // does not navigate twice.
        val tabScreen = event.getContentIfNotHandled() ?: return
        // Post, Gid and Valuation go back to the view model without a fragment change. Home,
        // Profile, MessagesBot and every other tab swap the fragment first.
        if (tabScreen is Post) {
            mainActivityViewModel.onPostAdvertClicked(tabScreen)
        } else if (tabScreen is Home) {
            navigateTabScreen(tabScreen)
            // The deep link is forwarded after the tab is shown and is then cleared, so reusing
            // the same tab object does not reopen it.
            tabScreen.deeplink?.let {
                openHomeFlowDeeplink(it)
                tabScreen.clearDeeplink()
            }
        } else if (tabScreen is Profile) {
            navigateTabScreen(tabScreen)
            tabScreen.deeplink?.let {
                openProfileFlowDeeplink(it)
                tabScreen.clearDeeplink()
            }
        } else if (tabScreen is Gid) {
            mainActivityViewModel.onGidClicked()
        } else if (tabScreen is Valuation) {
            mainActivityViewModel.onValuationClicked(tabScreen)
        } else if (tabScreen is Search) {
            // The progress bar stays visible until the search result or the error arrives. The
            // error handler and the result handler both hide it.
            progressBar.setVisible()
            mainActivityViewModel.onSearchUrlReceived(tabScreen.url)
        } else if (tabScreen is MessagesBot) {
            navigateTabScreen(tabScreen)
            // The bot chat is forwarded only when both the bot and the message source are present.
            // Otherwise just the tab is shown.
            if (tabScreen.bot != null && tabScreen.messageSource != null) {
                mainActivitySharedViewModel.onMessagesBotClicked(tabScreen.bot, tabScreen.messageSource)
            }
        } else {
            navigateTabScreen(tabScreen)
        }
    }

    private fun navigateTabScreen(tabScreen: BottomTabScreen) {
        val navigator = tabScreen.navigator
        // The navigator does the fragment transaction, and the tab's tag is passed along with it.
        navigator.navigate(supportFragmentManager, tabScreen.tag)
    }

    internal fun handlePostAdvertClick(tabScreen: BottomTabScreen) {
        mainActivityViewModel.onPostAdvertClickHandled(tabScreen)
    }

    private fun handleApplicationFirstLaunch() {
        showSelectLanguageFragment()
    }

    private fun handleBottomNavigationItemSelectionChange(tabScreen: BottomTabScreen?) {
        // A null selection returns early and leaves the bar as it is.
        bottomNavigationView.setSelectedItemId(tabScreen ?: return)
    }

    private fun handleCloseScreenEvent(event: Event<Unit>) {
        event.getContentIfNotHandled() ?: return
        // The view model is told before the activity finishes.
        mainActivityViewModel.onApplicationClosed()
        supportFragmentManager.fragments.clear()
        finish()
    }

    private fun handleSameTabSelectionEvent(event: Event<Unit>) {
        event.getContentIfNotHandled() ?: return
        mainActivitySharedViewModel.onSameTabSelected()
    }

    internal fun handleOpenPostAdvertEvent(source: String) {
        createAdvertProxyViewModel.onCreateAdvertClicked(source)
    }

    private fun handleOpenGidEvent(event: Event<String>) {
        val adId = event.getContentIfNotHandled() ?: return
        startActivity(readRouter.createIntent(this, adId))
    }

    private fun handleOpenValuationEvent(type: String) {
        startActivity(valuationRouter.createIntent(this, type))
    }

    private fun handleOpenSearchResultEvent(event: Event<SearchData>) {
        // Hides the progress bar that the Search branch of handleTabNavigationChange showed.
        val searchData = event.getContentIfNotHandled() ?: return
        progressBar.setGone()
        val fragment = searchResultRouter.createFragment(
            searchData.searchModel,
            searchData.drawingPoints,
            searchData.isHot
        )
        // In one transaction, every current fragment is hidden and the result fragment is added on
        // top under its tag. It is not put on the back stack, so back presses reach it through
        // getCurrentFragment while it is the visible fragment.
        supportFragmentManager.beginTransaction()
            .apply {
                // Hide all the fragments of main screen to show fragment above
                for (fragment in supportFragmentManager.fragments) {
                    hide(fragment)
                }
                add(R.id.activity_main_content_frame, fragment, "deeplink_search_result")
            } .commit()
    }

    private fun handleSearchLoadErrorEvent(event: Event<out Exception>) {
        // Hides the progress bar and then uses the same error handling as other failures, so an
        // authentication error still opens the login dialog.
        val e = event.getContentIfNotHandled() ?: return
        progressBar.setGone()
        handleException(e)
    }

    private fun openHomeFlowDeeplink(deeplink: String) {
        mainActivitySharedViewModel.onHomeFlowDeeplinkOpenEvent(deeplink)
    }

    private fun openProfileFlowDeeplink(deeplink: String) {
        mainActivitySharedViewModel.onProfileFlowDeeplinkOpenEvent(deeplink)
    }

    private fun handleUnreadMessagesCount(unreadMessagesCount: Long) {
        // The Long count is converted to Int before it is passed to the bar.
        bottomNavigationView.setUnreadMessagesCount(
            unreadMessagesCount.toInt(),
            MESSAGE_BADGE_COUNT_LIMIT
        )
    }

    private fun handleCabinetBadgeCount(count: Int) {
        bottomNavigationView.setCabinetBadgeCount(count, CABINET_BADGE_COUNT_LIMIT)
    }

    /**
     * A missing deep link gives null, a missing flag gives false, and a missing tab, or one that
     * is not a BottomTabScreen, gives null.
     */
    private fun getParameters(intent: Intent): ParametersHolder = parametersOf(
        MainTransferData(
            intent.getStringExtra("deep_link_uri"),
            intent.getBooleanExtra("is_main_screen_deeplink", false),
            intent.getSerializableExtra("selected_bottom_tab_key") as? BottomTabScreen
        )
    )

    /**
     * The deep link is stored under a different key than the extra it comes from. For example, a
     * link ending in ?source=push gives deeplink_uri plus source "push". A link without a source
     * parameter gives "undefined". With no link, neither key is added.
     */
    private fun getArguments(intent: Intent): MutableMap<String, Any> {
        val arguments = HashMap<String, Any>()
        intent.getStringExtra("deep_link_uri")?.let {
            arguments.apply {
                put("deeplink_uri", it)
                arguments["source"] =
                    Uri.parse(it).getQueryParameter("source") ?: "undefined"
            }
        }
        intent.getSerializableExtra("selected_bottom_tab_key")?.let {
            arguments["selected_bottom_tab_key"] = it
        }
        return arguments
    }

    /**
     * Unknown item ids fall back to Home. Post carries the source string that the advert flow
     * later receives.
     */
    private fun getTabScreenByItemId(itemId: Int): BottomTabScreen =
        when (itemId) {
            R.id.bottom_navigation_menu_main -> Home()
            R.id.bottom_navigation_menu_messages -> Messages()
            R.id.bottom_navigation_menu_post_advert -> Post("new_advert_button_tabbar")
            R.id.bottom_navigation_menu_cabinet -> Profile()
            R.id.bottom_navigation_menu_favorite -> Favorites()
            else -> Home()
        }

    private fun isHomeScreen() =
        bottomNavigationView.getSelectedItemId() == R.id.bottom_navigation_menu_main

    private fun getCurrentFragment(): BaseDalbebexFragment? {
        // This assumes one visible fragment. The first visible one is taken, and it is null when
        // that fragment is not a BaseDalbebexFragment.
        return supportFragmentManager.fragments.find { it.isVisible } as? BaseDalbebexFragment
    }

    /**
     * Handles query in deep links for complex search
     */
    private fun handleDeepLinkWithQuery(intent: Intent?) {
        // Nothing happens when the extra is absent.
        intent?.getStringExtra("complex_search_query_parameters")?.let {
            mainActivityViewModel.onDeepLinkQueryReceived(it)
        }
    }

    private fun handleBottomNavigationVisibility(isBottomNavigationVisible: Boolean) {
        if (isBottomNavigationVisible) {
            bottomNavigationViewContainer.setVisible()
        } else {
            bottomNavigationViewContainer.setGone()
        }
    }

    private fun handlePushNotificationPermissionRequest(shouldRequestNotificationPermission: Boolean) {
        // A false value means no prompt is shown, so the launcher callback never fires.
        if (!shouldRequestNotificationPermission) {
            return
        }
        val permission = Permission.PushNotification.value
        requestPermissionLauncher.launch(permission)
    }

    /**
     * On first launch the language picker replaces the content frame. It is given an intent that
     * reloads this activity once a language is picked.
     */
    private fun showSelectLanguageFragment() {
        // On first launch the language picker replaces the content frame. It is given an intent to
        // reload this activity once a language is picked.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.activity_main_content_frame, selectLanguageRouter.createFragment(
                    mainRouter.createIntent(this, shouldReload = true)
                )
            )
            .commit()
    }

    private fun setupCreateAdvertProxyViewModel() {
        // Both handlers are created on each onCreate and bound to this instance's fragment
        // manager, so they never outlive the activity they act on.
        val advertCreatedEventHandler = AdvertCreatedEventHandler(supportFragmentManager, resources)
        // Advert-created events are shown through the fragment manager and resources, which is
        // also how the activity_result signal from onCreate surfaces.
        createAdvertProxyViewModel.advertCreatedEvent.observe(this, EventObserver(advertCreatedEventHandler::handle))

        val createAdvertEventHandler = CreateAdvertEventHandler(
            activity = this,
            fragmentManager = supportFragmentManager
        )
        createAdvertProxyViewModel.createAdvertEvent.observe(this, EventObserver(createAdvertEventHandler::handle))
    }
}

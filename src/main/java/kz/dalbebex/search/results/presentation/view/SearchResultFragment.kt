/*
 * Shows search results as a list with pull-to-refresh, load-more, banner ads, a map button, a
 * filter tooltip and an NPS dialog. The arguments written by SearchResultRouter supply the search
 * model and flags. onViewCreated hands the model to SearchResultsViewModel and observes its
 * LiveData, which drives the list, the progress bars, the error view and the empty view. Filter
 * and map screens are opened for a result. getSearchResultAction turns their reply into either a
 * new results screen, stacked under the second-result tag, or a pop. The fragment's own tag
 * selects the analytics source and the container used for stacking.
 */
package kz.dalbebex.search.results.presentation.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kotlin.LazyThreadSafetyMode
import kotlin.collections.toMutableMap
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.baseui.ui.ViewTooltip
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.ads.SearchResultsAdProvider
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.analytics.domain.HotAdvertsAnalyticsScreen
import kz.dalbebex.analytics.domain.MainAdvertsAnalyticsScreen
import kz.dalbebex.analytics.domain.SearchAnalyticsScreen
import kz.dalbebex.common.presentation.views.ErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.main.presentation.flow.Home
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.nps.presentation.start
import kz.dalbebex.objects.Advert
import kz.dalbebex.search.presentation.ActivityAdvancedSearch
import kz.dalbebex.search.presentation.model.MapSearchParamsWrapper
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.SearchResultNpsViewController
import kz.dalbebex.search.results.SearchResultsViewModel
import kz.dalbebex.search.results.map.presentation.router.OpenSearchMapData
import kz.dalbebex.search.results.map.presentation.router.SearchMapRouter
import kz.dalbebex.search.results.presentation.model.NoConnectionError
import kz.dalbebex.search.results.presentation.model.OtherError
import kz.dalbebex.search.results.presentation.model.SearchResultsError
import kz.dalbebex.search.results.presentation.router.SearchResultRouter
import kz.dalbebex.search.results.presentation.view.model.SearchRequestCode
import kz.dalbebex.search.results.presentation.view.model.SearchResultAction
import kz.dalbebex.search.results.presentation.view.model.SearchResultsData
import kz.dalbebex.search.results.view.SearchResultsAdapter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.ui.DebouncingOnClickListener
import kz.dalbebex.ui.NeedToShowTooltipListener
import kz.dalbebex.ui.adverts.BaseOnNeedsToLoadMoreListener
import kz.dalbebex.ui.adverts.EndlessScrollListener
import kz.dalbebex.ui.base.BaseRecycleViewAdapter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.observeNullable
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val DEFAULT_VISIBLE_THRESHOLD = -1
private const val HOT_ADVERT = "hot_advert"
private const val DEFAULT_SEARCH = "search_advert"
private const val FAVORITE_SEARCH = "favorite_search"

const val SAVED_SEARCH_RESULT_INSTANCE_KEY = "saved_search_result"
const val SECOND_SEARCH_RESULT_INSTANCE_KEY = "search_result_second"
const val SEARCH_HISTORY_RESULT_INSTANCE_KEY = "search_history_result"
const val DEEPLINK_SEARCH_RESULT_INSTANCE_KEY = "deeplink_search_result"
private const val DEEPLINK_KEY = "deeplink"
private const val HOT_KEY = "hot"
private const val TITLE_KEY = "title"
private const val SEARCH_KEY = "search"

private const val SAVED_SEARCH_KEY = "savedSearch"
private const val FAVORITE_SEARCH_KEY = "favoriteSearch"
private const val DFP_BANNER_AD_KEY = "banner_dfp"
private const val YANDEX_BANNER_AD_KEY = "banner_yandex"
private const val IS_TOOLTIP_ON_SCREEN_KEY = "is_tooltip_on_screen"

private const val TOOLTIP_SHOWN = false
private const val TOOLTIP_IS_HIDDEN = true

class SearchResultFragment : BaseDalbebexFragment(),
    BaseRecycleViewAdapter.OnItemClickListener<Advert>,
    SameTabSelectionListener,
    BffActionPerformer,
    NeedToShowTooltipListener,
    SwipeRefreshLayout.OnRefreshListener,
    BaseOnNeedsToLoadMoreListener,
    RetryButtonListener,
    DebouncingOnClickListener{

    private lateinit var advertsAdapter: SearchResultsAdapter
    private lateinit var bottomProgressBar: SmoothProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var mapButton: Button
    private lateinit var categoryId: String
    private lateinit var categoryLabel: String
    private lateinit var emptyView: View
    private lateinit var errorViewGroup: ErrorViewGroup
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var scrollListener: EndlessScrollListener
    private lateinit var topProgressBar: SmoothProgressBar
    private lateinit var toolbar: Toolbar
    private lateinit var npsBottomDialog: NpsBottomDialog

    private var filterBadgeCounterView: TextView? = null
    private var filterTextView: TextView? = null

    /**
     * Set only by showFilterTooltip; it is null until the filter tooltip has been shown in this
     * view.
     */
    private var viewTooltip: ViewTooltip? = null

    /**
     * Required argument. The first access throws IllegalArgumentException when the search model
     * argument is missing.
     */
    private val searchModel: SearchModel by lazy {
        requireNotNull(arguments?.getParcelable<SearchModel>(SEARCH_MODEL_KEY))
    }

    /**
     * Falls back to false when the fragment has no arguments.
     */
    private val isFavoriteSearch by lazy {
        arguments?.getBoolean(IS_FAVORITE_SEARCH_KEY) ?: false
    }

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments.
     */
    private val areHotAdverts by lazy {
        requireArguments().getBoolean(IS_HOT_KEY)
    }

    /**
     * Built with npsSource and the search model as parameters. The controller receives "hot" for
     * hot adverts and "search" otherwise.
     */
    private val npsViewController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<SearchResultNpsViewController>(parameters = { parametersOf(npsSource, searchModel) })
    }

    private val npsSource get() = if (areHotAdverts) NPS_SOURCE_HOT else NPS_SOURCE_SEARCH

    private val advertDetailsRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<AdvertDetailsRouter>()
    }

    private val screenRecorder: ScreenRecorder<AnalyticsScreen> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ScreenRecorder<AnalyticsScreen>>()
    }

    private val imageLoadLogger: ImageLoadLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ImageLoadLogger> { parametersOf(SEARCH_RESULTS_LOGGER_SOURCE) }
    }

    private val searchResultsAdProvider: SearchResultsAdProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<SearchResultsAdProvider>()
    }

    private val bffActionRegistry: BffActionRegistry by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<BffActionRegistry>()
    }

    private val bffComponentRenderer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<BffComponentRenderer>()
    }

    private val npsAppReviewHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<NpsAppReviewHandler>()
    }

    /**
     * Runs when the filter tooltip hides and opens the filter screen with the Default request code
     * (1).
     */
    private val hideTooltipListener = ViewTooltip.ListenerHide {
        startSearch(SearchRequestCode.Default)
    }

    private val searchResultsViewModel: SearchResultsViewModel by viewModel()

    /**
     * Id of the container this fragment was inflated into, or null when there was none.
     */
    private var flowContentId: Int? = null
    private var drawingPoints: List<PointViewData>? = null
    /**
     * True once the filter tooltip has been shown. It is saved in onSaveInstanceState and read
     * back in onCreate, so a recreated screen can show the tooltip again.
     */
    private var isTooltipShown = false
    /**
     * Cleared when saved state exists. After recreation the tooltip is then offered only if
     * isTooltipShown was restored as true.
     */
    private var isFirstOpen = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseDalbebexFragmentActivity. Attaching to any other activity fails
        // right away.
        check(context is BaseDalbebexFragmentActivity) { "Fragment can't be used without BaseDalbebexFragmentActivity" }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            isTooltipShown = savedInstanceState.getBoolean(IS_TOOLTIP_ON_SCREEN_KEY, false)
            isFirstOpen = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Remembered so that later results screens can be stacked into the same container; see
        // getFlowContentId.
        flowContentId = container?.id
        return inflater.inflate(
            R.layout.fragment_search_result,
            container,
            false
        )
    }

    /**
     * unpackArguments must run first so that categoryId and categoryLabel are set before any
     * filter launch. Observers are registered before initViews, but LiveData delivers only once
     * the view lifecycle is started, which happens after this method, so the lateinit views they
     * touch exist by then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unpackArguments()
        searchResultsViewModel.setModel(searchModel, getSearchScreenEventParameter(), getSearchSource())
        observeLiveData()
        initViews(view)
        setupNpsBottomDialog(view)
        updateFilterBadgeCounter(searchModel.editedFieldsCount)
    }

    /**
     * The adapter is created here, after onViewCreated and before the view is started, so it
     * exists when the first results are delivered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecycleView()
    }

    /**
     * Ad loading is resumed here and paused in onPause, so ads load only while the screen is
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        addAnalyticsScreen()
        searchResultsAdProvider.resumeAdsLoading()
    }

    override fun onPause() {
        super.onPause()
        searchResultsAdProvider.pauseAdsLoading()
    }

    /**
     * Undoes what the view set up. The tooltip gets a null hide listener and is closed, ads are
     * destroyed, and the review handler attached in setupNpsBottomDialog is detached.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewTooltip?.let {
            it.onHide(null)
            it.close()
        }
        searchResultsAdProvider.destroyAds()
        npsAppReviewHandler.detach()
    }

    /**
     * Records the main adverts screen for analytics as this screen goes away, then clears the ad
     * provider whose ads were destroyed in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        screenRecorder.add(MainAdvertsAnalyticsScreen)
        searchResultsAdProvider.clear()
    }

    /**
     * The toolbar title and the tooltip flag are saved here. onViewStateRestored reads back the
     * title, and onCreate reads back the flag.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        actionBar?.let { outState.putString(TITLE_KEY, it.title.toString()) }
        outState.putBoolean(IS_TOOLTIP_ON_SCREEN_KEY, isTooltipShown)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        savedInstanceState.getString(TITLE_KEY)?.let {
            if (actionBar != null) {
                actionBar?.setTitle(it)
            }
        }
    }

    /**
     * Handles replies from the filter and map screens. PopBack removes the top back-stack entry,
     * Search opens a new results screen, and any other action is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (
            val searchResultAction = getSearchResultAction(createSearchRequestCode(requestCode), resultCode)
        ) {
            is SearchResultAction.PopBack -> fragmentManager?.popBackStack()
            is SearchResultAction.Search -> handleSearchAction(data)
            else -> Unit
        }
    }

    private fun createSearchRequestCode(requestCode: Int): SearchRequestCode = SearchRequestCode.make(requestCode)

    /**
     * Example: code 2 with RESULT_CANCELED gives Default. Code 1 cancelled while a second results
     * screen exists gives PopBack. Code 1 or 2 with RESULT_OK gives Search. Because make maps
     * unknown codes to Default, any other request code behaves like 1.
     */
    private fun getSearchResultAction(requestCode: SearchRequestCode, resultCode: Int): SearchResultAction {
        val isFromAdvanceSearch = requestCode == SearchRequestCode.ButtonClicked
        val isDeeplinkStarted = requestCode == SearchRequestCode.Default
        val isSearchCanceled = resultCode == Activity.RESULT_CANCELED
        val isSearchSuccessful = resultCode == Activity.RESULT_OK
        val isButtonOrDefault = isDeeplinkStarted || isFromAdvanceSearch
        return when {
            isFromAdvanceSearch && isSearchCanceled -> SearchResultAction.Default
            isDeeplinkStarted && isSearchCanceled && isSecondSearchResultFragmentExists() -> SearchResultAction.PopBack
            isButtonOrDefault && isSearchSuccessful -> SearchResultAction.Search
            else -> SearchResultAction.Default
        }
    }

    /**
     * Replies without a search model are ignored. When the region-selected flag, read into cityId,
     * is true, the Home fragment found by tag is asked to retry and the drawing points are
     * dropped. In that case the new screen gets none.
     */
    private fun handleSearchAction(data: Intent?) {
        data?.getParcelableExtra<SearchModel>(SEARCH_MODEL_KEY)?.let {
           var drawingPoints: ArrayList<PointViewData>? = data.getParcelableArrayListExtra(DRAWING_POINTS_KEY)
            val cityId: Boolean = data.getBooleanExtra(IS_REGION_SELECTED_KEY, false)
            if (cityId) {
                val homeFragment = parentFragmentManager.findFragmentByTag(Home.toString()) as? RetryButtonListener
                homeFragment?.onRetryButtonClicked()
                drawingPoints = null
            }
            addNewSearchResultScreen(it, drawingPoints)
        }
    }

    /**
     * Pops one back-stack entry when a second results screen exists and another when a
     * search-history screen exists. It then adds the new screen under the second-result tag on the
     * back stack, in the container chosen by getFlowContentId. The new screen is always created
     * with isHot and isFavoriteSearch false.
     */
    private fun addNewSearchResultScreen(model: SearchModel, drawingPoints: List<PointViewData>?) {
        val router = SearchResultRouter().createFragment(
            model = model,
            drawingPoints = drawingPoints,
            isHot = false,
            isFavoriteSearch = false
        )

        if (isSecondSearchResultFragmentExists()) {
            fragmentManager?.popBackStack()
        }
        if (isSearchHistoryFragmentExists()) {
            fragmentManager?.popBackStack()
        }
        val transaction = fragmentManager?.beginTransaction()
        transaction
            ?.add(getFlowContentId(), router, SEARCH_RESULT_SECOND_FRAGMENT_TAG)
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, which leaves the tab
     * at its first screen.
     */
    override fun onSameTabSelection() {
        fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun performAction(
        identifier: BffIdentifier,
        componentModel: BffComponentModel?,
        customData: Map<String, Any>?,
        component: BffComponent?,
        actionListener: BffActionListener?,
    ): Boolean {
        // Returns false when the registry has no action for the identifier, leaving it unhandled.
        // Otherwise the action runs with the component data and the host activity.
        val actionForIdentifier = bffActionRegistry.createCustomActionForIdentifier(identifier) ?: return false
        return actionForIdentifier.performWithContext(
            DefaultBffActionContext(
                customData,
                componentModel,
                activity as AppCompatActivity?,
                component,
                null,
                null,
            ),
            actionListener
        )
    }

    /**
     * Example: when the saved-search tagged fragment exists, as in SearchResultActivity, new
     * results go into R.id.fragmentContainer. With a deeplink results fragment present, they go
     * into the main content frame. Otherwise they go into the remembered container, or UNDEFINED
     * (-1) if there was none.
     */
    private fun getFlowContentId(): Int {
        return when {
            isSavedSearchResultFragmentExists() -> R.id.fragmentContainer
            isDeeplinkSearchResultFragmentExists() -> R.id.activity_main_content_frame
            else -> flowContentId ?: UNDEFINED
        }
    }

    /**
     * Reads the optional drawing points, which are absent when the router got null. It copies the
     * category from the search model for later filter launches.
     */
    private fun unpackArguments() {
        drawingPoints = arguments?.getParcelableArrayList(DRAWING_POINTS_KEY)
        categoryLabel = searchModel.categoryLabel
        categoryId = searchModel.categoryId
    }

    private fun observeLiveData() {
        searchResultsViewModel.getObservableSearchResultsData().observeNonNull(viewLifecycleOwner) {
            onSearchResultsDataReceived(it)
        }

        searchResultsViewModel.getErrorLiveData().observeNonNull(viewLifecycleOwner) {
            onErrorReceived(it)
        }

        searchResultsViewModel.isLoading().observe(viewLifecycleOwner) {
            setViewVisibility(topProgressBar, it)
        }

        searchResultsViewModel.isLoadingMore().observe(viewLifecycleOwner) {
            setViewVisibility(bottomProgressBar, it)
        }

        searchResultsViewModel.isRefreshing().observe(viewLifecycleOwner) {
            onRefreshChanged(it)
        }

        searchResultsViewModel.getListUpdated().observe(viewLifecycleOwner) {
            onListUpdateChanged(it)
        }

        // Nullable observer: a null wrapper still triggers a reload, using the model's own region.
        searchResultsViewModel.getObservableMapSearchParamsWrapper().observeNullable(viewLifecycleOwner) {
            onMapSearchParamsWrapperReceived(it)
        }

        searchResultsViewModel.getTooltipStateLiveData().observeNonNull(viewLifecycleOwner) {
            onTooltipStateReceived(it)
        }
    }

    private fun initViews(view: View) {
        toolbar = initToolbar(view, R.id.toolbar)
        toolbar.setTitle(searchModel.categoryLabel)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        filterBadgeCounterView = view.findViewById(R.id.toolbar_text_view_filter_badge_count)
        filterTextView = view.findViewById(R.id.layout_filter_text_view)
        swipeRefreshLayout = view.findViewById(R.id.fragment_search_result_swipe_layout)
        emptyView = view.findViewById(R.id.fragment_search_result_empty_view)
        errorViewGroup = view.findViewById(R.id.fragment_search_result_error_view_group)
        bottomProgressBar = view.findViewById(R.id.fragment_search_result_bottom_smooth_progress_bar)
        topProgressBar = view.findViewById(R.id.fragment_search_result_top_smooth_progress_bar)
        recyclerView = view.findViewById(R.id.fragment_search_result_recycler_view)
        mapButton = view.findViewById(R.id.fragment_search_result_map_button)
        // UNDEFINED is passed to the scroll listener as its argument. This fragment receives both
        // its load-more and its tooltip callbacks.
        scrollListener = EndlessScrollListener(UNDEFINED)
            .apply {
                setOnNeedsToLoadMoreListener(this@SearchResultFragment)
                setNeedToShowTooltipListener(this@SearchResultFragment)
            }

        swipeRefreshLayout.setOnRefreshListener(this)
        errorViewGroup.setRetryButtonClickListener(this)
        // The map button and the filter layout both route their clicks through doClick.
        mapButton.setOnClickListener(this)
        view.findViewById<View>(R.id.fragment_search_result_layout_filter).setOnClickListener(this)
    }

    /**
     * Wires the NPS dialog to the controller and the in-app review handler, then starts it with
     * "hot" or "search" as the page name. The handler is attached to the activity here and
     * detached in onDestroyView.
     */
    private fun setupNpsBottomDialog(view: View) {
        npsBottomDialog = view.findViewById(R.id.fragment_search_result_list_nps_bottom_dialog)
        npsBottomDialog.setNpsViewListener(npsViewController)
        requireActivity()?.let { npsAppReviewHandler.attach(activity = it) }
        npsBottomDialog.setInAppReviewListener(npsAppReviewHandler)
        npsBottomDialog.start(dialogPageName = npsSource)
    }

    /**
     * Example of trackedSource: a favourite search gives "favorite_search", and hot adverts give
     * "hot_advert". A screen tagged as a saved search gives "save_search_listing". Any other
     * screen has a null source, read as empty, and gives "search_advert".
     */
    private fun initRecycleView() {
        val source = getSource().orEmpty()
        val trackedSource = when {
            isFavoriteSearch -> "favorite_search"
            areHotAdverts -> HOT_ADVERT
            source.isBlank() -> DEFAULT_SEARCH
            else -> source
        }

        advertsAdapter = SearchResultsAdapter(
            bffComponentRenderer,
            this,
            this,
            ImageLoadManager.with(this),
            imageLoadLogger,
            searchResultsViewModel.getTemplates().toMutableMap(),
            searchResultsAdProvider,
            trackedSource,
        )
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = advertsAdapter
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Favourite takes precedence over hot, and hot over the saved-search tag. Everything else
     * counts as a plain search.
     */
    private fun getSearchScreenEventParameter() = when {
        isFavoriteSearch -> FAVORITE_SEARCH
        areHotAdverts -> SEARCH_EVENT_PARAMETER_HOT_ADVERTISEMENT
        SAVED_SEARCH_RESULT_FRAGMENT_TAG == tag -> SEARCH_EVENT_PARAMETER_SAVED_SEARCH
        else -> SEARCH_EVENT_PARAMETER_SEARCH
    }

    /**
     * Reports the deeplink source when any fragment with the deeplink tag is in the fragment
     * manager; otherwise returns null.
     */
    private fun getSearchSource(): String? = if (isDeeplinkSearchResultFragmentExists()) DEEPLINK else null

    /**
     * Non-null only under the saved-search tag: "save_search_map" when toMap is true, otherwise
     * "save_search_listing".
     */
    private fun getSource(toMap: Boolean = false): String? = if (SAVED_SEARCH_RESULT_FRAGMENT_TAG == tag) {
        if (toMap) "save_search_map" else "save_search_listing"
    } else {
        null
    }

    /**
     * Does nothing without an activity. It builds a fresh SearchModel from the unpacked category
     * and from the current model's region, complex and filter fields. It then opens advanced
     * search for a result under the given code. drawingPoints is passed only when it is an
     * ArrayList; otherwise null is passed.
     */
    private fun startSearch(searchRequestCode: SearchRequestCode) {
        activity?.let {
            searchResultsViewModel.onFilterClicked()
            val model = SearchModel(
                categoryId = categoryId,
                categoryLabel = categoryLabel,
                regionId = searchModel.regionId,
                complexId = searchModel.complexId,
                fullComplexId = searchModel.fullComplexId,
                complexName = searchModel.complexName,
                searchFilterValues = searchModel.searchFilterValues,
                searchMapFilters = searchModel.searchMapFilters,
                childRegionIds = searchModel.childRegionIds
            )
            startActivityForResult(
                ActivityAdvancedSearch.createIntent(it, model, drawingPoints as? ArrayList<PointViewData>),
                searchRequestCode.requestCode
            )
            // The slide animation is applied right after the launch, because
            // overridePendingTransition affects the transition that was just started.
            activity?.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        }
    }

    /**
     * Uses the ButtonClicked code. A cancelled map reply is therefore ignored, and an OK reply
     * carrying a model opens new results, just as the filter does.
     */
    private fun launchMapIntent() {
        startActivityForResult(
            SearchMapRouter().createIntent(
                context = requireActivity(),
                openSearchMapData = OpenSearchMapData(
                    model = searchModel,
                    drawingPoints = drawingPoints,
                    source = getSource(toMap = true),
                )
            ),
            SearchRequestCode.ButtonClicked.requestCode,
        )
    }

    /**
     * Example: 3 edited fields show "3" in the badge, while 0 hides it.
     */
    private fun updateFilterBadgeCounter(editedFieldsCount: Int) {
        filterBadgeCounterView?.text = "$editedFieldsCount"
        if (editedFieldsCount > 0) {
            filterBadgeCounterView?.setVisible()
        } else {
            filterBadgeCounterView?.setGone()
        }
    }

    /**
     * Hot adverts record their own screen. Other searches record the search screen with the
     * saved-search listing source, or null.
     */
    private fun addAnalyticsScreen() {
        screenRecorder.add(
            when {
                areHotAdverts -> HotAdvertsAnalyticsScreen
                else -> SearchAnalyticsScreen(source = getSource())
            }
        )
    }

    /**
     * Templates are refreshed after the list submit, and even when data is null.
     */
    private fun onSearchResultsDataReceived(data: SearchResultsData?) {
        if (data != null) {
            initAdViews(data)
            advertsAdapter.submitList(data.result)
        }
        advertsAdapter.updateTemplates(searchResultsViewModel.getTemplates())
    }

    /**
     * No connection hides the empty view and the list and shows the error group, whose retry
     * button calls onRefresh. OtherError only shows its message as a toast.
     */
    private fun onErrorReceived(error: SearchResultsError) {
        when (error) {
            is NoConnectionError -> {
                emptyView.setGone()
                recyclerView.setGone()
                errorViewGroup.show()
            }
            is OtherError -> showToastMessage(error.errorMessage)
            else -> Unit
        }
    }

    private fun setViewVisibility(view: View, isVisible: Boolean) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * When refreshing ends, the list jumps back to position 0, so reloaded results start from the
     * first item.
     */
    private fun onRefreshChanged(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
        if (isRefreshing) return
        recyclerView.scrollToPosition(0)
    }

    private fun onListUpdateChanged(isListUpdated: Boolean) {
        if (isListUpdated) {
            updateListUI()
        }
    }

    /**
     * A wrapper from the map switches the search to non-hot, sets region "-1" and loads its drawn
     * area. A null wrapper restores the model's region and clears the drawing points. Either way
     * the list reloads through onRefresh.
     */
    private fun onMapSearchParamsWrapperReceived(mapSearchParamsWrapper: MapSearchParamsWrapper?) {
        val regionId = mapSearchParamsWrapper?.let { "-1" } ?: searchModel.regionId
        PreferenceUtils.saveSearchesCount(true)
        drawingPoints = mapSearchParamsWrapper?.drawingPoints
        searchResultsViewModel.apply {
            isHot = false
            setRegionId(regionId)
            @Suppress("UNCHECKED_CAST")
            loadDrawingArea(mapSearchParamsWrapper?.mapSearchParams as Map<String, Any>?)
        }
        onRefresh()
    }

    /**
     * When isHidden is true, onHide gets null and the tooltip closes. When it is false,
     * hideTooltipListener is set again, so hiding the tooltip opens the filter screen.
     */
    private fun onTooltipStateReceived(isHidden: Boolean) {
        if (isHidden) {
            viewTooltip?.let {
                it.onHide(null)
                it.close()
            }
        } else {
            viewTooltip?.onHide(hideTooltipListener)
        }
    }

    override fun onRefresh() {
        searchResultsViewModel.refresh()
    }

    override fun onNeedsToLoadMore() {
        searchResultsViewModel.loadMore()
    }

    /**
     * The clicked advert is given this screen's category label before its details are opened by
     * id.
     */
    override fun onItemClicked(adapter: RecyclerView.Adapter<*>, position: Int, item: Advert, clickedView: View?) {
        item.categoryLabel = categoryLabel
        startActivity(advertDetailsRouter.createIntent(requireContext(), item.id))
    }

    override fun onRetryButtonClicked() = onRefresh()

    /**
     * Runs when the view model reports a list update. The error view is hidden, and either the
     * empty view or the list is shown depending on isEmpty.
     */
    private fun updateListUI() {
        errorViewGroup.gone()
        if (searchResultsViewModel.isEmpty()) {
            emptyView.setVisible()
            recyclerView.setGone()
        } else {
            emptyView.setGone()
            recyclerView.setVisible()
        }
    }

    /**
     * On a second results screen, back opens the filter with the Default code and is consumed.
     * Cancelling that filter then makes getSearchResultAction return PopBack, which removes the
     * screen. Elsewhere back is not consumed.
     */
    override fun onBackPressed(): Boolean {
        if (isSecondSearchResultFragmentExists()) {
            startSearch(SearchRequestCode.Default)
            return true
        }
        return false
    }

    /**
     * Only items of kind banner_dfp or banner_yandex start ad loading, using the application
     * context. Null items, other kinds and a null list are skipped. DFP banners also receive the
     * category, city and commercial use case.
     */
    private fun initAdViews(data: SearchResultsData) {
        data.result?.forEach { searchResult ->
            when (searchResult?.kind) {
                TYPE_BANNER_DFP -> {
                    searchResultsAdProvider.initDfpBannerAd(
                        context = requireContext().applicationContext,
                        searchResult = searchResult,
                        categoryId = data.categoryId,
                        cityId = data.cityId,
                        commercialUseCase = data.commercialUseCase
                    )
                }
                TYPE_BANNER_YANDEX -> {
                    searchResultsAdProvider.initYandexBannerAd(
                        context = requireContext().applicationContext,
                        searchResult = searchResult
                    )
                }
            }
        }
    }

    override fun showTooltip() {
        showFilterTooltip()
    }

    /**
     * Skipped when the preference says the tooltip was shown, when it was neither on screen before
     * nor this is a first open, or when there is no filter text view. Example: a first open with
     * the preference unset shows it; after recreation it shows only if it was on screen. Once
     * shown, the scroll listener's tooltip callback is removed so scrolling will not show it again
     * in this view.
     */
    private fun showFilterTooltip() {
        if (!isNeedToShowTooltip() || filterTextView == null) {
            return
        }
        viewTooltip = ViewTooltip.on(this@SearchResultFragment, filterTextView)
            .padding(resources.getDimension(R.dimen.padding_16x).toInt())
            .align(ViewTooltip.ALIGN.CENTER)
            .position(ViewTooltip.Position.BOTTOM)
            .text(getString(R.string.refine_your_search))
            .autoHide(false, 0L)
            .corner(resources.getDimension(R.dimen.tooltip_view_corner_radius).toInt())
            .color(Color.WHITE)
            .textColor(Color.BLACK)
            .clickToHide(true)
            .onHide(hideTooltipListener)
        viewTooltip?.show()
        searchResultsViewModel.onTooltipStateChanged(isHidden = false)
        scrollListener.setNeedToShowTooltipListener(null)
        isTooltipShown = true
    }

    /**
     * The hidden state is forwarded to the view model as tooltip state, and the options menu is
     * rebuilt.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        activity?.invalidateOptionsMenu()
        searchResultsViewModel.onTooltipStateChanged(isHidden = hidden)
    }

    /**
     * The filter layout opens the filter with the ButtonClicked code and marks the tooltip hidden.
     * The map button opens the map for a result.
     */
    override fun doClick(view: View?) {
        when (view?.id) {
            R.id.fragment_search_result_layout_filter -> {
                startSearch(SearchRequestCode.ButtonClicked)
                searchResultsViewModel.onTooltipStateChanged(isHidden = true)
            }
            R.id.fragment_search_result_map_button -> launchMapIntent()
        }
    }

    private fun isNeedToShowTooltip(): Boolean = !isFilterTooltipShown() && (isTooltipShown || isFirstOpen)

    private fun isFilterTooltipShown(): Boolean = PreferenceUtils.isFilterTooltipShown()

    /**
     * These checks look up tags in the fragment manager. Each one is true when any fragment with
     * that tag is present, including this one.
     */
    private fun isSecondSearchResultFragmentExists(): Boolean {
        return fragmentManager?.findFragmentByTag(SEARCH_RESULT_SECOND_FRAGMENT_TAG) != null
    }

    private fun isSearchHistoryFragmentExists(): Boolean {
        return fragmentManager?.findFragmentByTag(SEARCH_HISTORY_RESULT_FRAGMENT_TAG) != null
    }

    private fun isSavedSearchResultFragmentExists(): Boolean {
        return fragmentManager?.findFragmentByTag(SAVED_SEARCH_RESULT_FRAGMENT_TAG) != null
    }

    private fun isDeeplinkSearchResultFragmentExists(): Boolean {
        return fragmentManager?.findFragmentByTag(DEEPLINK_SEARCH_RESULT_FRAGMENT_TAG) != null
    }

    /**
     * SAVED_SEARCH_RESULT_FRAGMENT_TAG has the same value as SAVED_SEARCH_RESULT_INSTANCE_KEY,
     * which SearchResultActivity uses as its tag. Screens opened through that activity therefore
     * take the saved-search paths.
     */
    companion object {
        const val SEARCH_RESULT_FRAGMENT_TAG = "search_result"
        const val SEARCH_RESULT_SECOND_FRAGMENT_TAG = "search_result_second"
        const val SAVED_SEARCH_RESULT_FRAGMENT_TAG = "saved_search_result"
        const val DEEPLINK_SEARCH_RESULT_FRAGMENT_TAG = "deeplink_search_result"

        private const val SEARCH_HISTORY_RESULT_FRAGMENT_TAG = "search_history_result"
        private const val SEARCH_EVENT_PARAMETER_SAVED_SEARCH = "savedSearch"
        private const val SEARCH_EVENT_PARAMETER_HOT_ADVERTISEMENT = "hot"
        private const val SEARCH_EVENT_PARAMETER_SEARCH = "search"
        private const val FAVORITE_SEARCH = "favoriteSearch"
        private const val DEEPLINK = "deeplink"
        private const val SEARCH_MODEL_KEY = "search_model"
        private const val IS_FAVORITE_SEARCH_KEY = "is_favorite_search"
        private const val IS_HOT_KEY = "is_hot"
        private const val DRAWING_POINTS_KEY = "drawing_points"
        private const val IS_REGION_SELECTED_KEY = "is_region_selected"
        private const val TITLE_KEY = "title"
        private const val NPS_SOURCE_HOT = "hot"
        private const val NPS_SOURCE_SEARCH = "search"
        private const val TYPE_BANNER_DFP = "banner_dfp"
        private const val TYPE_BANNER_YANDEX = "banner_yandex"
        private const val UNDEFINED = -1
        private const val IS_TOOLTIP_ON_SCREEN_KEY = "is_tooltip_on_screen"
        private const val SEARCH_RESULTS_LOGGER_SOURCE = "advert-list"
    }
}

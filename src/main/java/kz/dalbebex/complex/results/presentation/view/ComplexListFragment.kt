/*
 * Shows a paged list of residential complexes with a filter badge, quick-filter chips, a map
 * button and one-time tooltips, and leaves loading and decisions to ComplexListViewModel.
 * onViewCreated finds the views and hooks the scroll, refresh and retry listeners to this
 * fragment. It then subscribes to the view model's LiveData and asks for the first load. User
 * actions such as refresh, scrolling to the end, chip taps and filter or map taps go to the view
 * model or start other screens. Emissions come back through the internal handlers, which swap
 * adapter lists, toggle progress bars, empty and error views, and run navigation.
 */
package kz.dalbebex.complex.results.presentation.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.ChipGroup
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.baseui.ui.ViewTooltip
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexListBaseItem
import kz.dalbebex.complex.results.map.presentation.router.ComplexMapRouter
import kz.dalbebex.complex.results.presentation.ComplexListViewModel
import kz.dalbebex.complex.results.presentation.model.ComplexFavoriteData
import kz.dalbebex.complex.results.presentation.model.ComplexListQuickFilter
import kz.dalbebex.complex.results.presentation.model.ComplexListUpdateData
import kz.dalbebex.complex.results.presentation.model.ComplexNavigation
import kz.dalbebex.complex.tooltip.ComplexTooltipDialogRouter
import kz.dalbebex.complex.tooltip.ComplexTooltipPresenter
import kz.dalbebex.includes.Helper
import kz.dalbebex.main.presentation.views.HomeMainAppBarListener
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData
import kz.dalbebex.ordercall.presentation.OrderCallRouter
import kz.dalbebex.search.results.presentation.model.NoConnectionError
import kz.dalbebex.search.results.presentation.model.OtherError
import kz.dalbebex.search.results.presentation.model.SearchResultsError
import kz.dalbebex.searchcomplex.presentation.SearchComplexRouter
import kz.dalbebex.ui.DebouncingOnClickListener
import kz.dalbebex.ui.NeedToShowTooltipListener
import kz.dalbebex.ui.adverts.BaseOnNeedsToLoadMoreListener
import kz.dalbebex.ui.adverts.EndlessScrollListener
import kz.dalbebex.ui.dialog.action.ActionDialogRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.state.ProgressState
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val RC_SEARCH_FILTER = 1
private const val START_POSITION = 0

// Filter badge
private const val FILTER_BADGE_COUNT = "filter_badge_count"
/**
 * The filter badge is shown only for counts above this value; zero or less hides it.
 */
private const val NON_SELECTED_QUERY_PARAMETERS_COUNT = 0

/**
 * The value indexOfFirst returns when no item matches; handleFavoriteStateChanged stops on it.
 */
private const val ELEMENT_NOT_FOUND_INDEX = -1

class ComplexListFragment :
    BaseDalbebexFragment(R.layout.fragment_complex_list),
    SwipeRefreshLayout.OnRefreshListener,
    BaseOnNeedsToLoadMoreListener,
    RetryButtonListener,
    NeedToShowTooltipListener,
    SameTabSelectionListener,
    DebouncingOnClickListener,
    ComplexQuickFiltersBinder.Callback {

    /**
     * Set in onAttach. It stays null when the host does not implement HomeMainAppBarListener, and
     * then onViewCreated skips the app-bar call.
     */
    private var appBarListener: HomeMainAppBarListener? = null
    private lateinit var imageLoadManager: ImageLoaderRequestFactory
    private lateinit var toolbar: Toolbar
    private lateinit var complexListAdapter: ComplexListAdapter
    private lateinit var scrollListener: EndlessScrollListener
    private val complexDetailsRouter: ComplexDetailsRouter by inject()
    private val complexMapRouter: ComplexMapRouter by inject()
    /**
     * Created at the end of onViewCreated. Every use is a safe call, so enabling, disabling and
     * displaying chips is skipped while it is null.
     */
    private var quickFiltersBinder: ComplexQuickFiltersBinder? = null

    private val orderCallRouter: OrderCallRouter by inject()
    private val tooltipDialogRouter: ComplexTooltipDialogRouter by inject()
    private val tooltipPresenter: ComplexTooltipPresenter by inject()

    /**
     * The isFromSimilarComplexes flag is read from arguments when the view model is first created,
     * so arguments must be in place before first access.
     */
    private val viewModel: ComplexListViewModel by viewModel { getViewModelParameters() }
    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }
    private val webRouter: WebRouter by inject()
    private val actionDialogRouter: ActionDialogRouter by inject()
    private lateinit var topProgressBar: SmoothProgressBar
    private lateinit var bottomProgressBar: SmoothProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    private lateinit var errorViewGroup: DefaultErrorViewGroup
    private lateinit var complexListRecyclerView: RecyclerView
    private lateinit var mapButton: Button
    /**
     * Looked up in initToolbar with findViewById, so it is null when the layout lacks the view;
     * every use is null-safe.
     */
    private var filterBadgeCounterView: TextView? = null
    private var filterTextView: TextView? = null
    /**
     * Holds the filter tooltip while it is on screen; hideTooltip closes it and resets it to null.
     */
    private var viewTooltip: ViewTooltip? = null
    // Quick filters scroll view
    private lateinit var quickFiltersScrollView: HorizontalScrollView

    /**
     * Holds the badge count restored from saved state; onViewCreated pushes it to the badge view,
     * and it is 0 on a fresh start.
     */
    private var badgeCount: Int = 0
    /**
     * Runs when the tooltip hides itself (clickToHide is on) and opens the filter screen.
     * hideTooltip detaches it before closing, so closing from code does not open that screen.
     */
    private val hideTooltipListener = ViewTooltip.ListenerHide { openSearchComplexFilter() }

    @Suppress("DEPRECATION")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        appBarListener = context as? HomeMainAppBarListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than per view, and passed to the list adapter
        // in initRecycleView.
        imageLoadManager = ImageLoadManager.with(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)

        bottomProgressBar = view.findViewById(R.id.fragment_complex_list_bottom_smooth_progress_bar)
        topProgressBar = view.findViewById(R.id.fragment_complex_list_top_smooth_progress_bar)
        complexListRecyclerView = view.findViewById(R.id.fragment_complex_list_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.fragment_complex_list_swipe)
        emptyView = view.findViewById(R.id.fragment_complex_list_empty_view)
        errorViewGroup = view.findViewById(R.id.fragment_complex_list_error_view_group)
        mapButton = view.findViewById(R.id.fragment_complex_list_map_button)
        quickFiltersScrollView = view.findViewById(R.id.fragment_complex_list_quick_filters_scroll_view)
        // One scroll listener drives both load-more and the first-time filter tooltip, through
        // this fragment's onNeedsToLoadMore and showTooltip callbacks.
        scrollListener = EndlessScrollListener(ITEM_PRE_FETCH_COUNT)

        errorViewGroup.setRetryButtonClickListener(this)
        swipeRefreshLayout.setOnRefreshListener(this)
        mapButton.setOnClickListener(this)

        scrollListener.setOnNeedsToLoadMoreListener(this)
        scrollListener.setNeedToShowTooltipListener(this)

        view.findViewById<View>(R.id.fragment_complex_list_layout_filter).setOnClickListener(this)

        // The adapter needs imageLoadManager from onCreate and the view model, so it is built only
        // after both exist.
        initRecycleView()

        // Observers are attached before onLoadComplexes is requested below, so the progress and
        // list states of that load reach this view.
        observeComplexListResultViewModel()

        updateFilterBadgeCounter(badgeCount)


        viewModel.onLoadComplexes()

        appBarListener?.onAppBarShown()

        val quickFiltersChipGroup = view.findViewById<ChipGroup>(R.id.fragment_complex_list_quick_filters_chip_group)
        quickFiltersBinder = ComplexQuickFiltersBinder(
            chipGroup = quickFiltersChipGroup,
            layoutInflater = layoutInflater,
            callback = this,
            tooltipDialogRouter = tooltipDialogRouter,
            parentFragmentManager = parentFragmentManager,
            tooltipPresenter = tooltipPresenter,
        )
    }

    override fun onResume() {
        super.onResume()
        // Reports visibility to the view model on every resume; onHiddenChanged does the same when
        // a hidden fragment is shown again.
        viewModel.onShown()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the number shown on the badge, which updateFilterBadgeCounter keeps current,
        // rather than badgeCount, which holds only the restored value; 0 is passed to toSafeInt as
        // the fallback.
        outState.putInt(STATE_BADGE_COUNT, filterBadgeCounterView?.text.toSafeInt(0))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            // Only runs when there is saved state; on a first start badgeCount keeps 0.
            badgeCount = savedInstanceState.getInt(STATE_BADGE_COUNT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes any open tooltip without firing its hide callback, so leaving the screen does not
        // open the filter.
        hideTooltip()
    }

    override fun onRefresh() {
        viewModel.onRefresh()
    }

    override fun onNeedsToLoadMore() {
        viewModel.onLoadMore()
    }

    override fun onRetryButtonClicked() {
        // Retry from the error view reuses the pull-to-refresh path; updateListUi hides the error
        // group again once a list update arrives.
        onRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Hiding closes the tooltip. Showing again re-reports visibility and re-enables chips, and
        // enabling chips may show the quick-filter tooltip.
        activity?.invalidateOptionsMenu()
        if (hidden) {
            hideTooltip()
        } else {
            viewModel.onShown()
            quickFiltersBinder?.enableClicks(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so the list reloads only when the filter screen
        // returns RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_COMPLEX_LIST_FILTER -> {
                viewModel.onLoadComplexes()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // The view model is told about the back press first; whether the event counts as consumed
        // comes from the base fragment.
        viewModel.onBackPressed()
        return super.onBackPressed()
    }

    override fun doClick(v: View?) {
        when (v?.id) {
            R.id.fragment_complex_list_map_button -> onMapButtonClicked()
            R.id.fragment_complex_list_layout_filter -> {
                // Opens the filter, then closes the tooltip. hideTooltip removes the hide callback
                // before closing, so the filter screen is not opened a second time.
                openSearchComplexFilter()
                hideTooltip()
            }
        }
    }

    override fun showTooltip() {
        showFilterTooltip()
    }

    override fun onSameTabSelection() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the parent manager's back
        // stack.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onQuickFilterSelected(quickFilterId: String) {
        viewModel.applyQuickFilter(quickFilterId)
    }

    override fun onQuickFiltersIgnored() {
        viewModel.ignoreQuickFilter()
    }

    private fun getViewModelParameters() = parametersOf(isFromSimilarComplexes())

    /**
     * Gives false when there are no arguments or the key is missing.
     */
    private fun isFromSimilarComplexes() = arguments?.getBoolean(IS_FROM_SIMILAR_COMPLEXES)
        ?: false

    private fun showFilterTooltip() {
        // Shows the tooltip only while the fragment is added, the filter label exists and the
        // preference says it has not been shown yet.
        if (isAdded && filterTextView != null && isNeedToShowTooltip()) {
            viewTooltip = ViewTooltip
                .on(this, filterTextView)
                .padding(resources.getDimension(R.dimen.padding_16x).toInt())
                .align(ViewTooltip.ALIGN.CENTER)
                .position(ViewTooltip.Position.BOTTOM)
                .text(getString(R.string.refine_your_search))
                .autoHide(false, 0)
                .corner(resources.getDimension(R.dimen.tooltip_view_corner_radius).toInt())
                .color(Color.WHITE)
                .textColor(Color.BLACK)
                .clickToHide(true)
                .onHide(hideTooltipListener)
                .also { it.show() }

            viewTooltip?.onHide(hideTooltipListener)
            // Detaching this fragment from the scroll listener stops further tooltip requests for
            // the rest of this view's life; onViewCreated sets it again for a new view.
            scrollListener.setNeedToShowTooltipListener(null)
        }
    }

    private fun initToolbar(view: View) {
        toolbar = initToolbar(view, R.id.toolbar).apply {
            title = getString(R.string.new_buildings_complex_label)
            setNavigationIcon(R.drawable.ic_toolbar_back)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        filterBadgeCounterView = view.findViewById(R.id.toolbar_text_view_filter_badge_count)
        filterTextView = view.findViewById(R.id.layout_filter_text_view)
    }

    private fun isNeedToShowTooltip(): Boolean {
        return !PreferenceUtils.isFilterTooltipShown()
    }

    private fun onMapButtonClicked() {
        // Does nothing when the fragment has no context.
        val context = context ?: return
        startActivity(complexMapRouter.createIntent(context))
    }

    private fun initRecycleView() {
        // The landing-button callback is a view-model method reference, so landing clicks go
        // straight to the view model.
        complexListAdapter = ComplexListAdapter(
            complexDetailsRouter,
            imageLoadManager,
            imageLoadLogger,
            viewModel,
            viewModel::onComplexListLandingClicked
        )

        complexListRecyclerView.run {
            // Keeps up to ITEM_VIEW_CACHE_SIZE (20) off-screen item views ready for reuse without
            // rebinding.
            setItemViewCacheSize(ITEM_VIEW_CACHE_SIZE)
            adapter = complexListAdapter
            addOnScrollListener(scrollListener)
        }
    }

    private fun observeComplexListResultViewModel() {
        viewModel.run {
            // The list, badge, error, quick-filter, favourite and event streams use plain observe.
            // The progress, list-update, URL and navigation streams use observeOnce from
            // archextension instead.
            complexSearchAdvertsList.observe(
                viewLifecycleOwner,
                this@ComplexListFragment::onComplexListResultLoaded
            )
            filterBadgeCounterLiveData.observe(
                viewLifecycleOwner,
                this@ComplexListFragment::updateFilterBadgeCounter
            )
            loadingProgressState.observeOnce(
                viewLifecycleOwner,
                this@ComplexListFragment::onLoadingProgressChanged
            )
            refreshingProgressState.observeOnce(
                viewLifecycleOwner,
                this@ComplexListFragment::onRefreshProgressChanged
            )
            loadingMoreProgress.observeOnce(
                viewLifecycleOwner,
                this@ComplexListFragment::onLoadingMoreProgressChanged
            )
            listUpdated.observeOnce(
                viewLifecycleOwner,
                this@ComplexListFragment::onListUpdated
            )
            errorLiveData.observe(
                viewLifecycleOwner,
                this@ComplexListFragment::onErrorOccurred
            )
            quickFilters.observe(
                viewLifecycleOwner,
                this@ComplexListFragment::onDisplayQuickFilters
            )
            quickFiltersResetScroll.observe(
                viewLifecycleOwner,
                EventObserver { resetQuickFilterScroll() }
            )
            complexFavoriteStateLiveData.observe(
                viewLifecycleOwner,
                this@ComplexListFragment::handleFavoriteStateChanged
            )
            errorSnackbarLiveData.observe(
                viewLifecycleOwner,
                EventObserver { Helper.showNetworkError(requireView()) }
            )
            urlLiveData.observeOnce(
                viewLifecycleOwner,
                this@ComplexListFragment::handleUrl
            )
            navigationLiveData.observeOnce(
                viewLifecycleOwner,
                this@ComplexListFragment::handleNavigation
            )
        }
    }

    private fun hideTooltip() {
        viewTooltip?.apply {
            // The hide callback is cleared before close, so closing from code does not open the
            // filter screen.
            onHide(null)
            close()
        }
        viewTooltip = null
    }

    internal fun handleFavoriteStateChanged(data: ComplexFavoriteData) {
        val items = complexListAdapter.currentList
        // Finds the first ComplexAdvert whose userId equals complexId parsed with toLongOrNull,
        // which yields null for a non-numeric id.
        val itemIndex = items.indexOfFirst { it is ComplexAdvert && it.userId == data.complexId.toLongOrNull() }
        if (itemIndex == ELEMENT_NOT_FOUND_INDEX) {
            return
        }
        // Rebinds only that row and hands the adapter the new favourite flag as a payload bundle
        // instead of replacing the list.
        complexListAdapter.notifyItemChanged(itemIndex, bundleOf(PAYLOAD_FAVORITE_STATE to data.isFavorite))
    }

    internal fun handleUrl(url: String) {
        val context = requireContext()
        // requireContext throws if the fragment is detached when the URL arrives.
        startActivity(webRouter.createIntentWithUrl(context, url, null))
    }

    internal fun onComplexListResultLoaded(complexAdvertsList: List<ComplexListBaseItem>) {
        // Only replaces the adapter's list; onListUpdated decides whether the list or the empty
        // view is visible.
        complexListAdapter.submitList(complexAdvertsList)
    }

    internal fun updateFilterBadgeCounter(counter: Int) {
        // For example, 3 sets the text "3" and shows the badge, while 0 sets "0" and hides it.
        filterBadgeCounterView?.text = counter.toString()
        if (counter > NON_SELECTED_QUERY_PARAMETERS_COUNT) {
            filterBadgeCounterView?.setVisible()
        } else {
            filterBadgeCounterView?.setGone()
        }
    }

    internal fun onLoadingProgressChanged(progressState: ProgressState) {
        // Chips stay disabled while a load runs. On Done they are re-enabled through enableClicks,
        // which may also show the quick-filter tooltip when the fragment is visible.
        when (progressState) {
            ProgressState.Loading -> {
                quickFiltersBinder?.disableClicks()
                topProgressBar.setVisible()
            }

            ProgressState.Done -> {
                quickFiltersBinder?.enableClicks(this)
                topProgressBar.setGone()
            }
        }
    }

    internal fun onRefreshProgressChanged(progressState: ProgressState) {
        when (progressState) {
            ProgressState.Loading -> {
                quickFiltersBinder?.disableClicks()
                swipeRefreshLayout.isRefreshing = true
            }

            ProgressState.Done -> {
                quickFiltersBinder?.enableClicks(this)
                swipeRefreshLayout.isRefreshing = false
                // After a refresh completes, the list jumps back to its first item.
                complexListRecyclerView.scrollToPosition(START_POSITION)
            }
        }
    }

    internal fun onLoadingMoreProgressChanged(progressState: ProgressState) {
        when (progressState) {
            ProgressState.Loading -> {
                quickFiltersBinder?.disableClicks()
                bottomProgressBar.setVisible()
            }

            ProgressState.Done -> {
                quickFiltersBinder?.enableClicks(this)
                bottomProgressBar.setGone()
            }
        }
    }

    internal fun onErrorOccurred(error: SearchResultsError) {
        when (error) {
            is NoConnectionError -> {
                emptyView.setGone()
                complexListRecyclerView.setGone()
                errorViewGroup.show()
            }

            is OtherError -> showToastMessage(error.errorMessage)
        }
    }

    internal fun onListUpdated(listUpdateData: ComplexListUpdateData) {
        // Updates flagged as not updated leave the empty, list and error views as they are.
        if (!listUpdateData.isUpdated) {
            return
        }
        val isSearchResultEmpty = listUpdateData.isSearchResultEmpty

        updateListUi(isSearchResultEmpty = isSearchResultEmpty)
    }

    private fun updateListUi(isSearchResultEmpty: Boolean) {
        // Any earlier no-connection error view is hidden once a result arrives.
        errorViewGroup.gone()
        if (isSearchResultEmpty) {
            emptyView.setVisible()
            complexListRecyclerView.setGone()
        } else {
            emptyView.setGone()
            complexListRecyclerView.setVisible()
        }
    }

    private fun openSearchComplexFilter() {
        val activity = activity ?: return
        // The view model is told first; the result comes back through onActivityResult under
        // REQUEST_CODE_COMPLEX_LIST_FILTER.
        viewModel.onMainFiltersClicked()
        startActivityForResult(
            SearchComplexRouter().createIntent(activity, false),
            REQUEST_CODE_COMPLEX_LIST_FILTER
        )
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
    }

    internal fun onDisplayQuickFilters(quickFilters: List<ComplexListQuickFilter>) {
        quickFiltersBinder?.displayChips(quickFilters)
    }

    private fun resetQuickFilterScroll() {
        // Scrolls the chip row back to its left edge when the view model emits a reset event.
        quickFiltersScrollView.fullScroll(View.FOCUS_LEFT)
    }

    internal fun handleNavigation(navigation: ComplexNavigation) {
        when (navigation) {
            is ComplexNavigation.OrderCallDialog -> {
                openOrderCallDialog(navigation.orderCallComplexViewData)
            }

            is ComplexNavigation.MakeCall -> {
                makeCall(navigation.phone)
            }

            is ComplexNavigation.ConsultationDialog -> {
                openCallConsultantDialog(navigation)
            }
        }
    }

    private fun makeCall(phone: String) {
        // On devices without telephony a snackbar is shown and no call is started.
        if (!Util.isTelephonyEnabled(context)) {
            Helper.showSnackbar(view, R.string.error_do_not_support_phone_calls)
            return
        }
        Util.callPhoneAndTrack(requireActivity(), phone)
    }

    private fun openOrderCallDialog(orderCallComplexViewData: OrderCallComplexViewData) {
        orderCallRouter
            .newInstance(orderCallComplexViewData)
            .show(parentFragmentManager, ORDER_CALL_FRAGMENT_TAG)
    }

    private fun openCallConsultantDialog(navigation: ComplexNavigation.ConsultationDialog) {
        val dialog = actionDialogRouter.createFragment(
            title = resources.getString(R.string.new_buildings_call_consultant_title),
            description = resources.getString(R.string.new_buildings_call_consultant_subtitle),
            actionButtonTitle = resources.getString(R.string.complex_make_call_button_text),
        )
        // The button listener is set after show. A tap places the call, reports the complex id
        // through toStringOrEmpty, then dismisses the dialog.
        dialog.show(parentFragmentManager)
        dialog.setActionButtonListener {
            makeCall(navigation.phone)
            viewModel.onCallConsultationDialogCallButtonClicked(navigation.complexId.toStringOrEmpty())
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Shared by startActivityForResult in openSearchComplexFilter and the check in
         * onActivityResult.
         */
        private const val REQUEST_CODE_COMPLEX_LIST_FILTER = 1
        private const val IS_FROM_SIMILAR_COMPLEXES = "isFromSimilarComplexes"
        private const val ITEM_PRE_FETCH_COUNT = 5
        private const val ITEM_VIEW_CACHE_SIZE = 20
        private const val STATE_BADGE_COUNT = "filter_badge_count"
        /**
         * Key of the bundle passed as a payload with notifyItemChanged in
         * handleFavoriteStateChanged.
         */
        private const val PAYLOAD_FAVORITE_STATE = "payload_fav_icon_state_change"
        private const val ORDER_CALL_FRAGMENT_TAG = "order_call_fragment_tag"
    }
}

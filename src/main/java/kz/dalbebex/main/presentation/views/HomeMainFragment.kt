/*
 * Shows the home screen: a paged advert list under a collapsing app bar, with a rendered category
 * block above it. Two view models feed it through LiveData. FragmentHomeMainViewModel supplies
 * results, toolbar state, loading and refresh flags, errors and navigation, and
 * SelectCategoryViewModel supplies the category component. Each app bar offset change tells the
 * host whether the bar is hidden and sends a toolbar state to the view model, which sends it back
 * to switch between the logo and the category button. Views are bound in onViewCreated and the
 * adapter is built in onActivityCreated, which runs after it.
 */
package kz.dalbebex.main.presentation.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kotlin.math.abs
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionPerformer
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.components.BffComponentRenderer
import kz.albevo.bff.ui.BffComponentModelLayout
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.dalbebex.R
import kz.dalbebex.ads.SearchResultsAdProvider
import kz.dalbebex.categorylist.SelectCategoryViewModel
import kz.dalbebex.common.presentation.model.LoadablePosition
import kz.dalbebex.common.presentation.model.ProgressData
import kz.dalbebex.common.presentation.views.ErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.locale.presentation.model.LocaleNameWrapper
import kz.dalbebex.locale.presentation.router.SelectLocaleRouter
import kz.dalbebex.main.presentation.FragmentHomeMainViewModel
import kz.dalbebex.main.presentation.model.HomeMainFragmentNavigation
import kz.dalbebex.main.presentation.model.ToolbarState
import kz.dalbebex.main.presentation.router.PopUpSelectCategoriesRouter
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.objects.bff.SearchResult
import kz.dalbebex.search.results.view.SearchResultsAdapter
import kz.dalbebex.ui.adverts.BaseOnNeedsToLoadMoreListener
import kz.dalbebex.ui.adverts.EndlessScrollListener
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Adapter position that onSameTabSelection scrolls back to.
 */
private const val TOP_POSITION = 0
/**
 * Result kind for which initAdViews prepares a DFP banner.
 */
private const val DFP_BANNER_AD_KEY = "banner_dfp"
/**
 * Result kind for which initAdViews prepares a Yandex banner.
 */
private const val YANDEX_BANNER_AD_KEY = "banner_yandex"
/**
 * Passed to the locale picker fragment when it is opened from this screen.
 */
private const val MAIN_SCREEN = "main_screen"
/**
 * Search type handed to the adverts adapter.
 */
private const val MAIN_ADVERT = "main_advert"

/**
 * The fragment itself is the listener for swipe refresh, app bar offsets, toolbar clicks, retry,
 * endless scrolling, same-tab reselection and component actions, and bindViews registers it for
 * each.
 */
class HomeMainFragment : BaseDalbebexFragment(),
    View.OnClickListener,
    BaseOnNeedsToLoadMoreListener,
    BffActionPerformer,
    AppBarLayout.OnOffsetChangedListener,
    SwipeRefreshLayout.OnRefreshListener,
    SameTabSelectionListener, RetryButtonListener {

    /**
     * Resolved on first use, and only performAction uses it.
     */
    private val actionRegistry by lazy { getKoinScope().get<BffActionRegistry>() }
    private val fragmentHomeMainViewModel: FragmentHomeMainViewModel by viewModel()
    private val selectCategoryViewModel: SelectCategoryViewModel by viewModel()

    /**
     * Renders the category component in onCategoriesChanged; initRecyclerView fetches its own
     * renderer from the scope for the adapter.
     */
    private val componentRenderer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<BffComponentRenderer>() }
    private val searchResultsAdProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<SearchResultsAdProvider>() }
    private val selectLocaleRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<SelectLocaleRouter>() }
    private val dalbebexLocaleNameWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<LocaleNameWrapper>() }
    /**
     * The "advert-list" parameter goes to the logger's factory; the adapter reports image load
     * results to it.
     */
    private val imageLoadLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ImageLoadLogger> {
            parametersOf("advert-list")
        }
    }

    /**
     * All lateinit views below are assigned in bindViews, so reading them before onViewCreated
     * throws.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var emptyView: View
    private lateinit var errorViewGrop: ErrorViewGroup

    private lateinit var appBarLayout: AppBarLayout
    private lateinit var toolbar: Toolbar

    private lateinit var logoToolbarImageView: ImageView
    private lateinit var languageButton: Button
    private lateinit var chooseCategoryToolbarTextView: TextView

    private lateinit var recyclerView: RecyclerView
    /**
     * Created in bindViews but attached to the list only in initRecyclerView.
     */
    private lateinit var endlessScrollListener: EndlessScrollListener
    private lateinit var advertsAdapter: SearchResultsAdapter

    /**
     * Kept so onDestroy can unregister the same instance that onCreate added.
     */
    private var backStackChangedListener: FragmentManager.OnBackStackChangedListener? = null

    /**
     * Stays null when the host context does not implement the interface, and every call through it
     * then does nothing.
     */
    private var appBarListener: HomeMainAppBarListener? = null
    /**
     * The last result of onOffsetChanged, so onHiddenChanged can re-send the hidden state.
     */
    private var isAppBarHidden = false

    private lateinit var topSmoothProgressBar: SmoothProgressBar
    private lateinit var bottomSmoothProgressBar: SmoothProgressBar

    private lateinit var categoryListProgressBar: ProgressBar
    private lateinit var componentLayout: BffComponentModelLayout

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A safe cast, so a host without the interface simply gets no app bar callbacks.
        appBarListener = context as? HomeMainAppBarListener
    }

    override fun onDetach() {
        super.onDetach()

        appBarListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A back stack change, such as the category pop-up being added or closed, re-runs the
        // offset check. The listener reads appBarLayout when it fires, so it needs the views to be
        // bound by then.
        val listener = FragmentManager.OnBackStackChangedListener {
            onOffsetChanged(appBarLayout, appBarLayout.y.toInt())
        }

        // Without a parent fragment nothing is registered, and the removal in onDestroy then also
        // finds no manager.
        parentFragment?.childFragmentManager?.addOnBackStackChangedListener(listener)
        backStackChangedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    override fun onResume() {
        super.onResume()

        // The error flag lives in the view model, so a recreated view shows the error view again
        // instead of an empty list.
        if (fragmentHomeMainViewModel.isErrorOccurred) {
            showErrorView()
        }

        searchResultsAdProvider.resumeAdsLoading()
        // Re-applies the app bar and toolbar state from the bar's current position, because the
        // host may have changed it while this screen was paused.
        onOffsetChanged(appBarLayout, appBarLayout.y.toInt())
    }

    override fun onPause() {
        super.onPause()
        searchResultsAdProvider.pauseAdsLoading()
    }

    /**
     * The observers use the fragment, not its view, as lifecycle owner. They are added here on
     * each view creation and removed in onDestroyView, so they do not pile up when the view is
     * rebuilt.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeMainData(fragmentHomeMainViewModel)
        observeCategoriesData(selectCategoryViewModel)

        initRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes all items already in the menu, so this screen shows no menu items of its own.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Only the hidden state is re-sent; if the bar is shown, the host is not notified here.
        if (isAppBarHidden) {
            appBarListener?.onAppBarHidden()
        }
    }

    override fun onNeedsToLoadMore() {
        // Called by EndlessScrollListener; the view model loads the next page.
        fragmentHomeMainViewModel.loadAdverts()
    }

    override fun onRefresh() {
        // Also restores the list and categories if the error view was showing.
        showRecyclerView()
        fragmentHomeMainViewModel.refresh()
        selectCategoryViewModel.onReload()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clicks only notify the view model; the resulting screen change comes back through
            // the navigation LiveData to navigate().
            R.id.fragment_home_main_toolbar_choose_category -> fragmentHomeMainViewModel.onChooseCategoryClicked()
            R.id.fragment_home_main_toolbar_choose_language_button -> fragmentHomeMainViewModel.onChooseLanguageClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are removed here because they are bound to the fragment's lifecycle, which
        // outlives the view.
        removeObservers()

        searchResultsAdProvider.destroyAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener from the same parent child manager it was added to in onCreate.
        backStackChangedListener?.let {
            parentFragment?.childFragmentManager?.removeOnBackStackChangedListener(it)
        }
        backStackChangedListener = null
        searchResultsAdProvider.clear()
    }

    override fun onRetryButtonClicked() {
        retry()
    }

    override fun performAction(
            identifier: BffIdentifier,
            componentModel: BffComponentModel?,
            customData: Map<String, Any>?,
            component: BffComponent?,
            actionListener: BffActionListener?
    ): Boolean {
        // A null action means the identifier is unknown, and false tells the caller the action was
        // not handled.
        val action = actionRegistry.createCustomActionForIdentifier(identifier) ?: return false

        // The context needs the hosting activity as an AppCompatActivity, so this cast throws if
        // the fragment is detached or hosted elsewhere. The actionListener argument is not passed
        // on.
        return action.performWithContext(
                DefaultBffActionContext(
                        customData,
                        componentModel,
                        activity as AppCompatActivity,
                        component,
                        null
                ),
                null
        )
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Ignored while another fragment, such as the category pop-up, is the top child of the
        // parent, so the toolbar does not change under it.
        if (!isMainScreen()) {
            return
        }

        // The bar counts as collapsed when |offset| equals totalScrollRange; for example, a range
        // of 168 and an offset of -168 give 0, so it is hidden. The height check stops a bar that
        // is not laid out yet (range 0, offset 0) from counting as collapsed.
        if (abs(verticalOffset) - appBarLayout.totalScrollRange == 0 && appBarLayout.height != 0) {
            appBarListener?.onAppBarHidden()
            fragmentHomeMainViewModel.onToolbarStateChanged(ToolbarState.ShowCategoryButton)
            isAppBarHidden = true
        } else {
            appBarListener?.onAppBarShown()
            fragmentHomeMainViewModel.onToolbarStateChanged(ToolbarState.ShowLogo)
            isAppBarHidden = false
        }
    }

    override fun onSameTabSelection() {
        // The listener can fire when this fragment is not attached, and its views may not be bound
        // then.
        if (!isAdded) return

        // Jumps the list to the top and expands the bar, which leads onOffsetChanged to restore
        // the logo state.
        recyclerView.scrollToPosition(TOP_POSITION)
        appBarLayout.setExpanded(true)
    }

    private fun observeMainData(model: FragmentHomeMainViewModel) {
        // The nested with blocks put the view model's LiveData and the fragment's handlers in
        // scope at once; each `this` passed to observe is the fragment as lifecycle owner.
        with(model) {
            with(this@HomeMainFragment) {
                searchResultsLiveData.observeNonNull(this) { onNewSearchResults(it) }
                toolbarStateLiveData.observeNonNull(this) { onToolbarStateChanged(it) }
                isLoadingLiveData.observeOnce(this) { onLoadingChanged(it) }
                isRefreshingLiveData.observe(this) { onRefreshingChanged(it) }
                errorMessageData.observe(this) { onErrorMessage(it) }
                getNavigationLiveData().observeOnce(this) { navigate(it) }
            }
        }
    }

    private fun observeCategoriesData(model: SelectCategoryViewModel) {
        with(model) {
            with(this@HomeMainFragment) {
                categories.observeNonNull(this) { onCategoriesChanged(it) }
                isLoadingLiveData.observeNonNull(this) { onCategoriesLoading(it) }
            }
        }
    }

    /**
     * Must list every LiveData observed in observeMainData and observeCategoriesData, or a rebuilt
     * view would receive duplicate callbacks.
     */
    private fun removeObservers() {
        with(fragmentHomeMainViewModel) {
            with(this@HomeMainFragment) {
                searchResultsLiveData.removeObservers(this)
                toolbarStateLiveData.removeObservers(this)
                isLoadingLiveData.removeObservers(this)
                isRefreshingLiveData.removeObservers(this)
                errorMessageData.removeObservers(this)
                getNavigationLiveData().removeObservers(this)
            }
        }

        with(selectCategoryViewModel) {
            with(this@HomeMainFragment) {
                categories.removeObservers(this)
                isLoadingLiveData.removeObservers(this)
            }
        }
    }

    private fun initRecyclerView() {
        // The adapter gets a copy of the current templates; later template changes reach it
        // through updateTemplates in onNewSearchResults.
        advertsAdapter = SearchResultsAdapter(
                bffComponentRenderer = getKoinScope().get(),
                lifecycleOwner = this,
                actionPerformer = this,
                imageLoadManager = ImageLoadManager.with(this),
                imageLoadStatusListener = imageLoadLogger,
                templates = mutableMapOf<String, BffComponentModel>().also { map ->
                    map.putAll(fragmentHomeMainViewModel.components)
                },
                searchResultsAdProvider = searchResultsAdProvider,
                searchType = MAIN_ADVERT
        )

        recyclerView.run {
            adapter = advertsAdapter
            // Uses the listener created in bindViews, so this method must run after bindViews.
            addOnScrollListener(endlessScrollListener)
        }
    }

    private fun retry() {
        showRecyclerView()
        // Unlike onRefresh, this clears the loaded data first and then loads again through
        // loadAdverts.
        fragmentHomeMainViewModel.clearData()
        fragmentHomeMainViewModel.loadAdverts()
        selectCategoryViewModel.onReload()
    }

    /**
     * Finds each view and registers this fragment as its listener. It runs once per view creation.
     */
    private fun bindViews(v: View) {
        coordinatorLayout = v.findViewById(R.id.fragment_home_main_coordinator_layout)
        swipeRefreshLayout = v.findViewById(R.id.fragment_home_main_swipe)
        swipeRefreshLayout.setOnRefreshListener(this)

        emptyView = v.findViewById(R.id.fragment_home_main_empty_view)
        errorViewGrop = v.findViewById(R.id.fragment_home_main_error_view_group)
        errorViewGrop.setRetryButtonClickListener(this)

        appBarLayout = v.findViewById(R.id.fragment_home_main_header_app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(this)

        toolbar = initToolbar(v, R.id.fragment_home_main_toolbar)
        // The title is cleared, so enabling title display in clearToolbarState shows no text.
        toolbar.title = null

        logoToolbarImageView = v.findViewById(R.id.fragment_home_main_toolbar_logo)

        languageButton = v.findViewById(R.id.fragment_home_main_toolbar_choose_language_button)
        // The language label is read once here; a locale change shows up only when the view is
        // rebuilt.
        languageButton.text = dalbebexLocaleNameWrapper.getLocaleShortName()
        languageButton.setOnClickListener(this)

        chooseCategoryToolbarTextView = v.findViewById(R.id.fragment_home_main_toolbar_choose_category)
        chooseCategoryToolbarTextView.setOnClickListener(this)

        recyclerView = v.findViewById(R.id.fragment_home_main_recycler)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setRecycleChildrenOnDetach(true)
        recyclerView.layoutManager = linearLayoutManager
        // This fragment receives the listener's load-more calls.
        endlessScrollListener = EndlessScrollListener(-1).apply { setOnNeedsToLoadMoreListener(this@HomeMainFragment) }

        topSmoothProgressBar = v.findViewById(R.id.fragment_home_main_top_smooth_progress_bar)
        bottomSmoothProgressBar = v.findViewById(R.id.fragment_home_main_bottom_smooth_progress_bar)

        categoryListProgressBar = v.findViewById(R.id.layout_component_model_progress_bar)
        componentLayout = v.findViewById<View>(R.id.fragment_category_list_component_layout) as BffComponentModelLayout
    }

    private fun onLoadingChanged(progressData: ProgressData) {
        // Loading at the top and at the bottom uses separate bars; any other position is ignored.
        when (progressData.loadablePosition) {
            LoadablePosition.TOP -> {
                changeProgress(isLoading = progressData.isLoading, progressBar = topSmoothProgressBar)
            }
            LoadablePosition.BOTTOM -> changeProgress(
                    isLoading = progressData.isLoading,
                    progressBar = bottomSmoothProgressBar
            )
            else -> {}
        }
    }

    private fun changeProgress(isLoading: Boolean, progressBar: SmoothProgressBar) {
        when {
            isLoading -> progressBar.setVisible()
            !isLoading -> progressBar.setGone()
        }
    }

    private fun onRefreshingChanged(isRefreshing: Boolean?) {
        // A null value leaves the spinner as it is.
        isRefreshing?.let {
            swipeRefreshLayout.isRefreshing = it
        }
    }

    private fun onToolbarStateChanged(state: ToolbarState?) {
        state?.let {
            // Everything is hidden first, so only the chosen state's views remain. Title display
            // ends up enabled in every state, because clearToolbarState already enables it.
            clearToolbarState()

            when (it) {
                is ToolbarState.ShowCategoryButton -> chooseCategoryToolbarTextView.showViewWithAnimation()
                is ToolbarState.ShowTitle -> actionBar?.setDisplayShowTitleEnabled(true)
                is ToolbarState.ShowLogo -> {
                    // The logo state also shows the language button; the category state shows only
                    // the category button.
                    logoToolbarImageView.showViewWithAnimation()
                    languageButton.setVisible()
                }
            }
        }
    }

    private fun onNewSearchResults(searchResults: List<SearchResult>?) {
        searchResults?.let {
            // Ads are prepared and templates updated before submitting, so new rows can find their
            // ad and template. The list is passed as a fresh copy, not the view model's instance.
            initAdViews(it)
            advertsAdapter.updateTemplates(fragmentHomeMainViewModel.components)
            advertsAdapter.submitList(ArrayList(it))
        }
    }

    private fun onCategoriesChanged(categoryComponentModel: BffComponentModel?) {
        if (categoryComponentModel == null) {
            return
        }

        // The previous render is removed, so repeated emissions replace the block rather than
        // stacking it.
        componentLayout.view.removeAllViews()
        val renderResult = componentRenderer.renderComponent(
                componentModel = categoryComponentModel,
                parentViewGroup = componentLayout.view,
                bffActionPerformer = this,
                lifecycleOwner = this,
                componentIndex = 1
        )

        componentLayout.view.addView(renderResult.view)
    }

    private fun onCategoriesLoading(isLoading: Boolean?) {
        // Only true shows the spinner; false or null hides it.
        if (isLoading == true) {
            categoryListProgressBar.setVisible()
        } else {
            categoryListProgressBar.setGone()
        }
    }

    private fun onErrorMessage(error: String?) {
        // The message text is not shown; any non-null message switches to the error view.
        error?.let {
            showErrorView()
        }
    }

    private fun navigate(navigation: HomeMainFragmentNavigation) {
        when (navigation) {
            is HomeMainFragmentNavigation.ChooseCategory -> {
                // Nothing happens if the fragment is not attached to a manager.
                val fragmentManager = fragmentManager ?: return

                // The pop-up is added over the content frame, not swapped in, and gets a back
                // stack entry, so back or its close control returns here.
                with(PopUpSelectCategoriesRouter()) {
                    fragmentManager
                            .beginTransaction()
                            .add(R.id.fragment_home_flow_content_frame, this.createFragment())
                            .addToBackStack(null)
                            .commit()
                }
            }
            is HomeMainFragmentNavigation.ChooseLanguage ->
                selectLocaleRouter.createFragment(MAIN_SCREEN)
                        .show(requireActivity().supportFragmentManager, null)
            else -> Unit
        }
    }

    /**
     * Hides both the list and the category block behind the empty/error view.
     */
    private fun showErrorView() {
        emptyView.setVisible()
        recyclerView.setGone()
        componentLayout.view.setGone()
    }

    private fun showRecyclerView() {
        // It only reverses showErrorView; if the empty view is already gone, nothing changes.
        if (emptyView.visibility == View.GONE) {
            return
        }

        emptyView.setGone()
        recyclerView.setVisible()
        componentLayout.view.setVisible()
    }

    private fun clearToolbarState() {
        logoToolbarImageView.setGone()
        chooseCategoryToolbarTextView.setGone()
        languageButton.setGone()
        actionBar?.setDisplayShowTitleEnabled(true)
    }

    /**
     * Starts the fade-in animation and makes the view visible at once; it does not wait for the
     * animation to end.
     */
    private fun View.showViewWithAnimation() {
        this.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.transparent_show))
        this.setVisible()
    }

    private fun isMainScreen(): Boolean {
        // False without a parent fragment or manager; otherwise true only when the last child is a
        // HomeMainFragment, so it is false while the category pop-up is on top.
        val fragment = parentFragment?.childFragmentManager?.fragments?.last() ?: return false
        return fragment is HomeMainFragment
    }

    private fun initAdViews(searchResults: List<SearchResult>) {
        // Runs on every results emission over the whole list; each entry of an ad kind is handed
        // to the provider with the application context, and other kinds are skipped.
        searchResults.forEach { searchResult ->
            if (searchResult.kind == YANDEX_BANNER_AD_KEY) {
                searchResultsAdProvider.initYandexBannerAd(requireContext().applicationContext, searchResult)
            }

            if (searchResult.kind == DFP_BANNER_AD_KEY) {
                searchResultsAdProvider.initDfpBannerAd(requireContext().applicationContext, searchResult)
            }
        }
    }
}

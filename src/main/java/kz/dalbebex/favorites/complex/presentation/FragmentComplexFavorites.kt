/*
 * Shows a paged list of favorite complex adverts and hands every user action to
 * ComplexFavoritesViewModel. The view model's LiveData streams drive the loading indicators, the
 * error views, the empty state and the list contents. onViewCreated binds views first, then sets
 * up the recycler, then listeners, then observers, because each later step reads the views the
 * first step assigns. A removal snackbar with a countdown is kept in a field. Stopping or hiding
 * the screen while that field is set dismisses the snackbar and tells the view model the removal
 * is approved.
 */
package kz.dalbebex.favorites.complex.presentation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.CustomSnackBar
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.action
import kz.albevo.custom_snack_bar.extension.countDownTimer
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SingleLineWithTimerActionSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.favorites.OnHiddenListener
import kz.dalbebex.favorites.OnShownListener
import kz.dalbebex.favorites.presentation.model.AdvertDeletedInfoState
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesContentType
import kz.dalbebex.includes.Helper
import kz.dalbebex.main.presentation.MainActivityViewModel
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.EndlessRecyclerViewScrollListener
import kz.dalbebex.ui.widget.SimpleDividerItemDecoration
import kz.dalbebex.utils.EventObserver
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class FragmentComplexFavorites :
    BaseDalbebexFragment(R.layout.fragment_complex_favorites),
    RetryButtonListener,
    OnShownListener,
    OnHiddenListener {

    /**
     * All lateinit views are assigned in initViews, so reading any of them before onViewCreated
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var complexListRecyclerView: RecyclerView
    private lateinit var errorViewGroup: DefaultErrorViewGroup
    private lateinit var emptyComplexListView: View
    private lateinit var bottomProgressBar: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var viewComplexButton: Button

    private val mainActivityViewModel: MainActivityViewModel by sharedViewModel()
    private val complexFavoritesViewModel: ComplexFavoritesViewModel by viewModel()
    private val complexDetailsRouter: ComplexDetailsRouter by inject()
    /**
     * The "advert-list" parameter is passed to the injected logger, which the adapter receives as
     * its image load status listener.
     */
    private val imageLoadLogger: ImageLoadLogger by inject { parametersOf("advert-list") }

    /**
     * Being lazy on the fragment, the adapter is first built in setupRecyclerView and the same
     * instance is reused if the view is recreated. Its click callbacks are method references
     * straight into the view model.
     */
    private val complexFavoritesAdapter: ComplexFavoritesAdapter by lazy {
        ComplexFavoritesAdapter(
            imageLoadManager = ImageLoadManager.with(fragment = this),
            imageLoadStatusListener = imageLoadLogger,
            onClicked = complexFavoritesViewModel::onComplexClicked,
            onFavoriteIconClicked = complexFavoritesViewModel::onFavoriteIconClicked
        )
    }
    /**
     * Stays null until the first timer snackbar is built. ignoreAdvertRemovalTimerSnackBar treats
     * a non-null value as a removal that still needs approval.
     */
    private var advertRemovalTimerSnackBar: CustomSnackBar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setupRecyclerView()
        setupListeners()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Lets the view model reload or resync state each time the fragment returns to the
        // foreground.
        complexFavoritesViewModel.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen confirms any pending removal, so the countdown never has to outlive
        // the visible UI.
        ignoreAdvertRemovalTimerSnackBar()
    }

    override fun onShown() {
        complexFavoritesViewModel.onShown()
    }

    override fun onHidden() {
        ignoreAdvertRemovalTimerSnackBar()
    }

    override fun onRetryButtonClicked() {
        // The placeholder is hidden before reloading. If the request fails again, the view model
        // can show it again through errorPlaceholderLiveData.
        errorViewGroup.hide()
        complexFavoritesViewModel.onRefresh()
    }

    private fun initViews(view: View) {
        emptyComplexListView = view.findViewById(R.id.fragment_complex_favorites_empty_view)
        viewComplexButton = view.findViewById(R.id.fragment_complex_favorites_empty_view_button)
        bottomProgressBar = view.findViewById(R.id.fragment_complex_favorites_bottom_progress_bar)
        complexListRecyclerView = view.findViewById(R.id.fragment_complex_favorites_recycler_view)
        swipeRefreshLayout = view.findViewById(R.id.fragment_complex_favorites_swipe)
        errorViewGroup = view.findViewById(R.id.fragment_complex_favorites_error_view_group)
    }

    private fun setupRecyclerView() {
        // The view model decides whether another page exists. The scroll listener only reports
        // that the list has neared its end.
        complexListRecyclerView.addOnScrollListener(EndlessRecyclerViewScrollListener<EndlessRecyclerViewScrollListener.Listener>(0).apply {
            setListener { complexFavoritesViewModel.onLoadMoreComplexes() }
        })
        complexListRecyclerView.addItemDecoration(
            SimpleDividerItemDecoration(complexListRecyclerView.context)
        )
        complexListRecyclerView.adapter = complexFavoritesAdapter
    }

    private fun setupListeners() {
        errorViewGroup.setRetryButtonClickListener(this)
        swipeRefreshLayout.setOnRefreshListener {
            // Unlike ignoreAdvertRemovalTimerSnackBar, this only dismisses the snackbar and does
            // not call onAdvertRemovalApproved before refreshing.
            advertRemovalTimerSnackBar?.dismiss()
            complexFavoritesViewModel.onRefresh()
        }
        viewComplexButton.setOnClickListener {
            // The empty-state button does not navigate itself. It passes a deeplink map to the
            // shared main activity view model, which owns navigation.
            mainActivityViewModel.onNewIntent(
                mapOf("deeplink_uri" to "dalbebex://complex")
            )
        }
    }

    private fun observeViewModel() {
        with(complexFavoritesViewModel) {
            errorPlaceholderLiveData.observe(viewLifecycleOwner, EventObserver { visible ->
                errorViewGroup.setVisible(visible)
            })
            errorSnackBarLiveData.observe(viewLifecycleOwner, EventObserver {
                Helper.showNetworkError(requireView())
            })
            progressStateLiveData.observe(viewLifecycleOwner, EventObserver(::handleProgressState))
            changeComplexStateLiveData.observe(
                viewLifecycleOwner,
                EventObserver(::onComplexFavoriteStateChanged)
            )
            complexUrlLiveData.observeOnce(viewLifecycleOwner, ::onComplexUrlReceived)
            contentTypeLiveData.observe(viewLifecycleOwner) { contentType ->
                displayContent(contentType)
            }
            advertDeletedInfoStateLiveData.observeOnce(viewLifecycleOwner, ::handleAdvertRemovalTimerSnackBar)
        }
    }

    @VisibleForTesting
    internal fun handleProgressState(complexState: ComplexState) {
        // The when covers both progress kinds: the bottom bar for paging and the swipe indicator
        // for pull-to-refresh.
        when (complexState) {
            is ComplexState.LoadingMore -> bottomProgressBar.setVisible(complexState.isLoading)
            is ComplexState.Refreshing -> swipeRefreshLayout.isRefreshing = complexState.isRefreshing
        }
    }

    @VisibleForTesting
    internal fun onComplexUrlReceived(url: String) {
        // requireContext throws if the fragment is detached when the URL arrives.
        val context = requireContext()
        startActivity(complexDetailsRouter.createIntent(context, url))
    }

    @VisibleForTesting
    internal fun onComplexFavoriteStateChanged(complexAdvert: ComplexAdvert) {
        // Adverts are matched by userId. For example, with userIds 5, 7 and 9 in the list, a
        // change for 7 updates position 1 only.
        val complexPosition = complexFavoritesAdapter.currentList.indexOfFirst { advert ->
            advert.userId == complexAdvert.userId
        }
        // An advert that is no longer in the current list is ignored, because notifying position
        // -1 would be invalid.
        if (complexPosition == -1) return
        // The bundle payload lets the adapter rebind just the favorite icon instead of the whole
        // row.
        complexFavoritesAdapter.notifyItemChanged(
            complexPosition,
            bundleOf("payload_fav_icon_state_change" to complexAdvert.isFavorite)
        )
    }

    @VisibleForTesting
    internal fun displayContent(contentType: AdvertFavoritesContentType<ComplexAdvert>) {
        when (contentType) {
            is AdvertFavoritesContentType.AdvertList<ComplexAdvert> -> {
                emptyComplexListView.hide()
                complexListRecyclerView.show()
                // Scrolling waits for the submitList commit callback, since the diff may finish
                // later. Scrolling earlier could target a position the adapter does not have yet.
                complexFavoritesAdapter.submitList(contentType.adverts) {
                    // A null position means the list is shown without moving the scroll.
                    val positionToScrollTo = contentType.positionToScrollTo ?: return@submitList
                    complexListRecyclerView.scrollToPosition(positionToScrollTo)
                }
            }
            is AdvertFavoritesContentType.EmptyState -> {
                // The list and the empty view are swapped so that exactly one of them is visible
                // in each branch.
                complexListRecyclerView.hide()
                emptyComplexListView.show()
            }
        }
    }

    @VisibleForTesting
    internal fun handleAdvertRemovalTimerSnackBar(state: AdvertDeletedInfoState) {
        when (state) {
            is AdvertDeletedInfoState.Hidden -> advertRemovalTimerSnackBar?.dismiss()
            is AdvertDeletedInfoState.Shown -> handleShowingSnackBar(state.data)
        }
    }

    private fun handleShowingSnackBar(data: SnackBarData) {
        when (data) {
            is SingleLineWithTimerActionSnackBarData -> {
                // Any earlier snackbar is dismissed before its reference is replaced, so two
                // countdowns never stack and the old one is not left unreachable.
                advertRemovalTimerSnackBar?.dismiss()
                advertRemovalTimerSnackBar = customSnackBar(
                    this.requireActivity(),
                    data.duration,
                    data.theme
                ) {
                    title { text = data.title }
                    action {
                        text = data.actionButtonText
                        // The undo action is forwarded to the callback carried in the state data,
                        // so the view model decides what undoing means.
                        clickListener = { data.onActionButtonClick.invoke() }
                    }
                    countDownTimer {
                        timerDurationMills = data.timerDurationMills
                        // When the countdown ends, the data's callback runs, which lets the view
                        // model finish the removal.
                        onTimerEnd = { data.onTimerEnd.invoke() }
                    }
                }
                advertRemovalTimerSnackBar?.show()
            }
        }
    }

    // Leaving the screen while the removal snackbar is shown confirms the removal
    private fun ignoreAdvertRemovalTimerSnackBar() {
        // The view model is told only when a snackbar has been created. A fragment that never
        // showed one approves nothing on stop or hide.
        if (advertRemovalTimerSnackBar != null) {
            advertRemovalTimerSnackBar?.dismiss()
            complexFavoritesViewModel.onAdvertRemovalApproved()
        }
    }
}

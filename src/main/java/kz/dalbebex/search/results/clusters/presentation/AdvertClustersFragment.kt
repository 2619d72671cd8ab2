/*
 * Shows the adverts of one map cluster as a paged, swipe-refreshable list. User actions go to
 * AdvertClustersViewModel, and the fragment renders its LiveData streams. onViewCreated builds the
 * views, subscribes to the view model, then calls onStart to load the first page; refresh and
 * retry also call onStart, and the endless scroll listener asks for further pages through
 * onLoadMore. The view model decides whether that listener may forward load-more callbacks,
 * switches between full-screen and bottom progress, and emits events for errors, item taps, note
 * dialogs and snack bars. The cluster arrives as a parcelable argument that also parametrizes the
 * view model.
 */
package kz.dalbebex.search.results.clusters.presentation

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import java.net.UnknownHostException
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.description
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogRouter
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.dalbebex.R
import kz.dalbebex.advert.abstractcard.AdvertCardAdapter
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.common.presentation.views.ErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.favorites.presentation.AdvertFavoritesLottieCompositionProvider
import kz.dalbebex.navigation.presentation.view.SameTabSelectionListener
import kz.dalbebex.notes.presentation.NoteClickController
import kz.dalbebex.objects.Advert
import kz.dalbebex.search.results.clusters.presentation.model.ClusterItemData
import kz.dalbebex.search.results.clusters.presentation.model.ClustersNavigation
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.EndlessRecyclerViewScrollListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.core.parameter.parametersOf

/**
 * With no cluster data, the toolbar shows the zero-quantity plural.
 */
private const val DEFAULT_FOUND_ADVERT_AMOUNT = 0

class AdvertClustersFragment : BaseDalbebexFragment(R.layout.fragment_advert_clusters),
    EndlessRecyclerViewScrollListener.Listener,
    SameTabSelectionListener,
    SwipeRefreshLayout.OnRefreshListener,
    RetryButtonListener {

    /**
     * The view model receives clusterItemData, which is read lazily from the arguments, so those
     * arguments must already be set when the view model is first accessed.
     */
    private val viewModel: AdvertClustersViewModel by stateViewModel(parameters = {
        parametersOf(clusterItemData)
    })

    // region fields
    private val advertDetailsRouter: AdvertDetailsRouter by inject()
    /**
     * The logger is created with the "advert-list" parameter.
     */
    private val imageLoadLogger: ImageLoadLogger by inject {
        parametersOf("advert-list")
    }
    private val advertFavoritesLottieCompositionProvider: AdvertFavoritesLottieCompositionProvider by inject()
    private val connectionStatusProvider: ConnectionStatusProvider by inject()
    /**
     * This literal key matches CLUSTER_ITEM_DATA_KEY, which AdvertClustersRouter uses when writing
     * the argument; the two must stay equal.
     */
    private val clusterItemData: ClusterItemData? by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        arguments?.getParcelableNotNull("cluster_item_data")
    }

    /**
     * Forwards note taps from cards to the view model, which sends analytics and then emits a
     * MakeNote navigation event that opens the note dialog.
     */
    private val noteClickController = object : NoteClickController {
        override fun onNoteIconClicked(noteText: String?, advertId: String) {
            viewModel.onNoteIconClicked(noteText, advertId)
        }

        override fun onNoteComponentClicked(noteText: String?, advertId: String) {
            viewModel.onNoteComponentClicked(noteText, advertId)
        }
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var bottomProgressBar: SmoothProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var errorViewGroup: ErrorViewGroup
    private lateinit var advertCardAdapter: AdvertCardAdapter
    /**
     * Nullable so it can be dropped in onDestroyView. A new instance is created in
     * initScrollListener before initRecyclerView attaches it.
     */
    private var endlessScrollListener: EndlessRecyclerViewScrollListener<EndlessRecyclerViewScrollListener.Listener>? =
        null
    private lateinit var recyclerView: RecyclerView
    // endregion

    // region override methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must exist before observing, because the handlers touch the lateinit view fields
        // as soon as the view model emits.
        initViews(view)
        observeViewModel(viewModel)
        // This runs on every view creation, including a return from the back stack, so the list is
        // reloaded from offset 0 each time.
        viewModel.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A new listener is created in the next initViews.
        endlessScrollListener = null
    }

    override fun onNeedToLoadMore() {
        viewModel.onLoadMore()
    }

    override fun onSameTabSelection() {
        // A null name with the inclusive flag pops every entry on this fragment manager's back
        // stack.
        fragmentManager?.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onRefresh() {
        // The swipe spinner keeps turning until handleLoadingProgress(true) switches it off in
        // favour of the full-screen progress bar.
        swipeRefreshLayout.isRefreshing = true
        errorViewGroup.gone()
        viewModel.onStart()
    }

    override fun onRetryButtonClicked() {
        errorViewGroup.gone()
        viewModel.onStart()
    }
    // endregion

    // region toolbar
    private fun initToolbar(view: View) {
        // The inherited initToolbar overload returns the toolbar, which is configured here with
        // the cluster count title and a back arrow that goes through the activity's back handling.
        initToolbar(view, R.id.toolbar).apply {
            title = getToolbarTitle()
            setNavigationIcon(R.drawable.ic_toolbar_back)
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    private fun getToolbarTitle(): String {
        // The cluster's nbFound is used both as the plural quantity and as the format argument.
        // For example, nbFound 3 formats the "3 adverts" style plural with 3.
        val advertsSize = clusterItemData?.advertClusterViewData?.nbFound ?: DEFAULT_FOUND_ADVERT_AMOUNT
        return resources.getQuantityString(
            R.plurals.advert_size_fmt,
            advertsSize,
            advertsSize
        )
    }
    // endregion

    // region init views
    private fun initViews(view: View) {
        // Order matters: the adapter and the scroll listener must exist before initRecyclerView
        // attaches them.
        initToolbar(view)
        initProgressBar(view)
        initAdvertsAdapter()
        initScrollListener()
        initRecyclerView(view)
        swipeRefreshLayout = view.findViewById(R.id.fragment_advert_clusters_swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(this)
        errorViewGroup = view.findViewById(R.id.fragment_advert_clusters_error_view_group)
        errorViewGroup.setRetryButtonClickListener(this)
    }

    private fun initProgressBar(view: View) {
        progressBar = view.findViewById(R.id.fragment_advert_clusters_progress_bar)
        bottomProgressBar =
            view.findViewById(R.id.fragment_advert_clusters_bottom_smooth_progress_bar)
    }

    private fun initAdvertsAdapter() {
        // The view model is the card click listener, so card and favorite-icon taps reach it
        // directly.
        advertCardAdapter = AdvertCardAdapter(viewModel, imageLoadLogger, advertFavoritesLottieCompositionProvider, noteClickController, connectionStatusProvider)
    }

    private fun initScrollListener() {
        endlessScrollListener = EndlessRecyclerViewScrollListener()
        // The fragment registers itself at once; the view model turns forwarding off while the
        // first page loads and back on after it.
        enableScrollListener()
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.fragment_advert_clusters_recycler_view)
            .apply {
                adapter = advertCardAdapter
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                endlessScrollListener?.let {
                    addOnScrollListener(it)
                }
            }
    }
    // endregion

    // region viewModel
    private fun observeViewModel(viewModel: AdvertClustersViewModel) {
        with(viewModel) {
            // Every observer is bound to viewLifecycleOwner, so it detaches with the view and is
            // added again on the next onViewCreated.
            getAdvertListLiveData().observeNonNull(viewLifecycleOwner, ::handleAdvertList)
            getLoadingProgressLiveData().observeNonNull(viewLifecycleOwner, ::handleLoadingProgress)
            getBottomProgressBarLiveData().observeNonNull(viewLifecycleOwner, ::handleBottomProgress)
            getScrollListenerLiveData().observeOnce(viewLifecycleOwner, ::handleScrollListenerState)
            getErrorLiveData().observeOnce(viewLifecycleOwner, ::handleErrorEvent)
            getItemSelectionLiveData().observeOnce(viewLifecycleOwner, ::handleItemSelection)
            getAdvertIndexToUpdateLiveData().observeNonNull(viewLifecycleOwner, ::updateAdvertAt)
            getNavigationLiveData().observeNonNull(viewLifecycleOwner, ::handleNavigation)
            getSnackBarLiveData().observeNonNull(viewLifecycleOwner, ::handleSnackBar)
        }
    }

    private fun handleAdvertList(adverts: List<AdvertCardViewData>) {
        // Any arriving list clears the error screen and shows the list, including an append after
        // load-more.
        errorViewGroup.gone()
        recyclerView.setVisible()
        advertCardAdapter.submitList(adverts)
    }

    private fun handleLoadingProgress(showProgressBar: Boolean) {
        // When the full-screen bar appears, the list is hidden and the swipe spinner is stopped,
        // so only one indicator is visible.
        if (showProgressBar) {
            progressBar.setVisible()
            recyclerView.setGone()
            swipeRefreshLayout.isRefreshing = false
        } else {
            progressBar.setGone()
            recyclerView.setVisible()
        }
    }

    private fun handleBottomProgress(showProgressBar: Boolean) {
        if (showProgressBar) {
            bottomProgressBar.setVisible()
        } else {
            bottomProgressBar.setGone()
        }
    }

    /**
     * Setting the inner listener to null stops onNeedToLoadMore callbacks without removing the
     * scroll listener from the RecyclerView.
     */
    private fun handleScrollListenerState(enableScroll: Boolean) {
        if (enableScroll) {
            enableScrollListener()
        } else {
            disableScrollListener()
        }
    }

    private fun handleErrorEvent(error: Throwable) {
        // Only UnknownHostException replaces the list with the error screen and its retry button;
        // any other error shows a toast and leaves the current list visible.
        if (error is UnknownHostException) {
            errorViewGroup.show()
            recyclerView.setGone()
        } else {
            showToastMessage(getString(R.string.error_adverts_not_found))
        }
    }

    private fun handleItemSelection(advert: Advert) {
        // Opens the details screen by advert id.
        val intent = advertDetailsRouter.createIntent(requireContext(), advert.id)
        startActivity(intent)
    }

    private fun enableScrollListener() = endlessScrollListener?.setListener(this)

    private fun disableScrollListener() = endlessScrollListener?.setListener(null)

    private fun updateAdvertAt(index: Int) {
        // The view model posts indices found in its own list. An index outside the adapter's
        // current count is ignored; for example, 30 is ignored when the adapter holds 25 items.
        if (index in 0 until advertCardAdapter.itemCount)
            advertCardAdapter.notifyItemChanged(index)
    }

    private fun handleNavigation(navigation: ClustersNavigation) {
        // MakeNote is the only navigation variant.
        when (navigation) {
            is ClustersNavigation.MakeNote ->
                openNoteBottomDialog(navigation.noteText, navigation.advertId)
        }
    }

    private fun handleSnackBar(snackBarData: SnackBarData) {
        // Snack bar data of any other subtype is ignored.
        when (snackBarData) {
            is SingleLineSnackBarData -> showSingleLineSnackBar(snackBarData)
            is MultiLineSnackBarData -> showMultiLineSnackBar(snackBarData)
        }
    }

    private fun showSingleLineSnackBar(snackBarData: SingleLineSnackBarData) =
        customSnackBar(requireActivity(), snackBarData.duration, snackBarData.theme) {
                title { text = snackBarData.title }
                icon { res = snackBarData.iconRes }
            }
            .show()

    private fun showMultiLineSnackBar(snackBarData: MultiLineSnackBarData) =
        customSnackBar(requireActivity(), snackBarData.duration, snackBarData.theme) {
                title { text = snackBarData.title }
                icon { res = snackBarData.iconRes }
                description { text = snackBarData.description }
            }
            .show()

    private fun openNoteBottomDialog(noteText: String?, advertId: String) {
        val model = NoteBottomDialogDataTransfer(
            advertId,
            if (noteText.isNullOrBlank()) NoteState.CreateNote else NoteState.EditNote(noteText)
        )

        // Dialog actions are observed with this fragment's view lifecycle, so they stop arriving
        // once this view is destroyed.
        NoteBottomDialogRouter().createFragment(model)
            .also { fragment ->
                fragment.actionsLiveData.observe(viewLifecycleOwner, ::handleNoteBottomDialogActions)
            }
            .show(parentFragmentManager, null)
    }

    private fun handleNoteBottomDialogActions(action: NoteBottomDialogActions) {
        // Typing only sends analytics. Save stores the note through the favorites use case. Remove
        // checks connectivity first. A connection error in the dialog is only reported to
        // analytics.
        when (action) {
            is NoteBottomDialogActions.InputText -> viewModel.onNoteTextChanged(action.advertId)
            is NoteBottomDialogActions.Save -> viewModel.onSaveNoteClicked(
                action.noteText,
                action.advertId
            )
            is NoteBottomDialogActions.Remove -> viewModel.onRemoveNoteClicked(action.advertId)
            is NoteBottomDialogActions.InternetConnectionError -> viewModel.onErrorCatchWhileSaveNote(
                action.advertId,
                action.errorMessage
            )
        }
    }
    // endregion
}

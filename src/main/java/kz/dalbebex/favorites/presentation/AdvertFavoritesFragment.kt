/*
 * Shows the user's favourite adverts and passes every user action to the view model, which is both
 * the source of LiveData and the controller. onViewCreated finds and wires the views before it
 * starts observing, so handlers that fire at once with current values can use the lateinit views.
 * Content, loading state, single-card updates, navigation, snack bars and the removal info each
 * come on their own LiveData, observed with viewLifecycleOwner, and are drawn here. The note
 * bottom sheet sends its actions back through its own LiveData, and these are forwarded to the
 * controller with the advert id.
 */
package kz.dalbebex.favorites.presentation

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.action
import kz.albevo.custom_snack_bar.extension.countDownTimer
import kz.albevo.custom_snack_bar.extension.description
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineWithTimerActionSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogRouter
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.dalbebex.R
import kz.dalbebex.advert.abstractcard.AdvertCardAdapter
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.favorites.presentation.model.AdvertDeletedInfoState
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesContentType
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesLoadingType
import kz.dalbebex.favorites.presentation.model.AdvertFavoritesNavigation
import kz.dalbebex.notes.presentation.NoteClickController
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.ui.widget.EndlessRecyclerViewScrollListener
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * First page of the favourites tab: the user's favourite adverts, with pull to refresh, paging,
 * notes, and removal that can be undone from the snack bar until its timer ends.
 */
class AdvertFavoritesFragment : BaseDalbebexFragment(R.layout.fragment_advert_favorites),
    EndlessRecyclerViewScrollListener.Listener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * The two getters below only narrow this one view model's type, so observed data and calls go
     * to the same instance, which is also handed to the adapter.
     */
    private val viewModel: AdvertFavoritesViewModel by viewModel()
    private val liveDataProvider: AdvertFavoritesContract.LiveDataProvider get() = viewModel
    private val controller: AdvertFavoritesContract.Controller get() = viewModel

    private val advertDetailsRouter: AdvertDetailsRouter by inject()
    private val imageLoadLogger: ImageLoadLogger by inject {
        parametersOf("advert-favorites")
    }
    private val advertFavoritesLottieCompositionProvider: AdvertFavoritesLottieCompositionProvider by inject()
    private val connectionStatusProvider: ConnectionStatusProvider by inject()

    /**
     * The adapter reports note clicks here; a null note text becomes an empty string, so the
     * controller always receives a non-null text.
     */
    private val noteClickController = object : NoteClickController {
        override fun onNoteIconClicked(noteText: String?, advertId: String) {
            controller.onNoteIconClicked(advertId, noteText.orEmpty())
        }

        override fun onNoteComponentClicked(noteText: String?, advertId: String) {
            controller.onNoteComponentClicked(advertId, noteText.orEmpty())
        }
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var bottomProgressBar: SmoothProgressBar
    private lateinit var emptyView: View
    private lateinit var advertCardAdapter: AdvertCardAdapter
    /**
     * Nullable and set to null in onDestroyView, so the fragment stops holding the listener once
     * its view is gone.
     */
    private var endlessScrollListener: EndlessRecyclerViewScrollListener<EndlessRecyclerViewScrollListener.Listener>? =
        null

    /**
     * Views must be set up before observing, because LiveData that already holds a value calls its
     * handler as soon as it is observed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews(view)
        observeViewModel()
    }

    /**
     * onShown runs on every resume, not only the first one, including a return from the advert
     * details screen.
     */
    override fun onResume() {
        super.onResume()
        controller.onShown()
    }

    override fun onStop() {
        // An advert removed while its undo snack bar is still up is removed for good when the
        // screen goes away.
        controller.onAdvertRemovalApproved()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        endlessScrollListener = null
    }

    /**
     * Called by the endless scroll listener registered in initViews; the controller decides
     * whether there is anything more to load.
     */
    override fun onNeedToLoadMore() {
        controller.onLoadMoreAdverts()
    }

    override fun onRefresh() {
        controller.onRefresh()
    }

    private fun initViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.fragment_advert_favorites_swipe_refresh_layout)
        swipeRefreshLayout.setOnRefreshListener(this)
        progressBar = view.findViewById(R.id.fragment_advert_favorites_progress_bar)
        bottomProgressBar = view.findViewById(R.id.fragment_advert_favorites_bottom_progress_bar)
        emptyView = view.findViewById(R.id.fragment_advert_favorites_empty_view)
        // The view model is also passed to the adapter, so card clicks reach the same object that
        // the contract getters expose.
        advertCardAdapter = AdvertCardAdapter(
            viewModel,
            imageLoadLogger,
            advertFavoritesLottieCompositionProvider,
            noteClickController,
            connectionStatusProvider
        )
        // This fragment is the listener's callback, which is how onNeedToLoadMore gets called.
        endlessScrollListener = EndlessRecyclerViewScrollListener<EndlessRecyclerViewScrollListener.Listener>()
            .also { it.setListener(this) }
        recyclerView = view.findViewById<RecyclerView>(R.id.fragment_advert_favorites_recycler_view).apply {
            // Change animations are turned off, so notifyItemChanged from updateAdvertAt redraws a
            // card in place without a cross-fade.
            adapter = advertCardAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            endlessScrollListener?.let { addOnScrollListener(it) }
        }
    }

    private fun observeViewModel() {
        with(liveDataProvider) {
            getContentTypeLiveData().observeNonNull(viewLifecycleOwner, ::handleContent)
            getLoadingType().observeNonNull(viewLifecycleOwner, ::handleLoading)
            getAdvertIndexToUpdateLiveData().observeNonNull(viewLifecycleOwner, ::updateAdvertAt)
            getNavigationLiveData().observeNonNull(viewLifecycleOwner, ::handleNavigation)
            getSnackBarLiveData().observeNonNull(viewLifecycleOwner, ::showSnackBar)
            getAdvertDeletedInfoStateLiveData().observeNonNull(viewLifecycleOwner, ::handleAdvertDeletedInfo)
        }
    }

    /**
     * The list and the empty view are shown one at a time: each branch hides one of them and shows
     * the other.
     */
    private fun handleContent(content: AdvertFavoritesContentType<AdvertCardViewData>) {
        when (content) {
            is AdvertFavoritesContentType.EmptyState -> {
                // Clearing the adapter means old cards do not flash back when a later AdvertList
                // makes the list visible again.
                advertCardAdapter.submitList(emptyList())
                recyclerView.setGone()
                // The empty view shows only after content.delayMills; the view != null check skips
                // it if the fragment's view was destroyed during the delay.
                emptyView.postDelayed({ if (view != null) emptyView.setVisible() }, content.delayMills)
            }
            is AdvertFavoritesContentType.AdvertList -> {
                emptyView.setGone()
                recyclerView.setVisible()
                // The scroll runs in submitList's commit callback, after the new list has been
                // applied, so the target position already exists in the adapter.
                advertCardAdapter.submitList(content.adverts) {
                    content.positionToScrollTo?.let { recyclerView.scrollToPosition(it) }
                }
            }
        }
    }

    /**
     * Bottom progress, pull-to-refresh and the full-screen progress bar are separate indicators,
     * and each loading type switches only its own one.
     */
    private fun handleLoading(loadingType: AdvertFavoritesLoadingType) {
        when (loadingType) {
            is AdvertFavoritesLoadingType.BottomProgress ->
                if (loadingType.isProgressActive) bottomProgressBar.setVisible() else bottomProgressBar.setGone()
            is AdvertFavoritesLoadingType.Refresh ->
                swipeRefreshLayout.isRefreshing = loadingType.isProgressActive
            is AdvertFavoritesLoadingType.Shimmer ->
                if (loadingType.isShimmerActive) progressBar.setVisible() else progressBar.setGone()
        }
    }

    private fun updateAdvertAt(index: Int) {
        // An index outside the adapter's current list is ignored. For example, with 5 items an
        // index of 5 or -1 is dropped instead of notifying a position that does not exist.
        if (index in 0 until advertCardAdapter.itemCount) {
            advertCardAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Details open as a new activity for the advert's id; a note request opens the bottom sheet
     * inside this fragment.
     */
    private fun handleNavigation(navigation: AdvertFavoritesNavigation) {
        when (navigation) {
            is AdvertFavoritesNavigation.AdvertDetails ->
                startActivity(advertDetailsRouter.createIntent(requireContext(), navigation.advert.id))
            is AdvertFavoritesNavigation.MakeNote ->
                openNoteBottomDialog(navigation.noteText, navigation.advertId)
        }
    }

    /**
     * Hidden does nothing, so a snack bar already on screen is not dismissed from here.
     */
    private fun handleAdvertDeletedInfo(state: AdvertDeletedInfoState) {
        when (state) {
            is AdvertDeletedInfoState.Shown -> showSnackBar(state.data)
            AdvertDeletedInfoState.Hidden -> Unit
        }
    }

    /**
     * Each SnackBarData subtype builds a bar from the fields it carries, and other subtypes are
     * ignored. In the timer variant, the action click and timer-end callbacks come from the data,
     * and shouldDismissOnClick closes the bar when the action is tapped.
     */
    private fun showSnackBar(snackBarData: SnackBarData) {
        when (snackBarData) {
            is SingleLineSnackBarData -> customSnackBar(requireActivity(), snackBarData.duration, snackBarData.theme) {
                    title { text = snackBarData.title }
                    icon { res = snackBarData.iconRes }
                }
                .show()
            is MultiLineSnackBarData -> customSnackBar(requireActivity(), snackBarData.duration, snackBarData.theme) {
                    title { text = snackBarData.title }
                    icon { res = snackBarData.iconRes }
                    description { text = snackBarData.description }
                }
                .show()
            is SingleLineWithTimerActionSnackBarData -> customSnackBar(requireActivity(), snackBarData.duration, snackBarData.theme) {
                    title { text = snackBarData.title }
                    action {
                        text = snackBarData.actionButtonText
                        clickListener = snackBarData.onActionButtonClick
                        shouldDismissOnClick = true
                    }
                    countDownTimer {
                        timerDurationMills = snackBarData.timerDurationMills
                        onTimerEnd = snackBarData.onTimerEnd
                    }
                }
                .show()
            else -> Unit
        }
    }

    /**
     * A null or blank note opens the sheet in create mode, and any other text opens it in edit
     * mode with that text; for example, "  " gives CreateNote.
     */
    private fun openNoteBottomDialog(noteText: String?, advertId: String) {
        val model = NoteBottomDialogDataTransfer(
            advertId,
            if (noteText.isNullOrBlank()) NoteState.CreateNote else NoteState.EditNote(noteText)
        )

        // The sheet's actions are observed with this fragment's viewLifecycleOwner, so they stop
        // arriving once this fragment's view is destroyed; the sheet is shown without a tag.
        NoteBottomDialogRouter().createFragment(model)
            .also { fragment ->
                fragment.actionsLiveData.observe(viewLifecycleOwner, ::handleNoteBottomDialogActions)
            }
            .show(parentFragmentManager, null)
    }

    /**
     * Each sheet action goes to its matching controller call with the advert id the action
     * carries.
     */
    private fun handleNoteBottomDialogActions(action: NoteBottomDialogActions) {
        when (action) {
            is NoteBottomDialogActions.InputText -> controller.onNoteTextChanged(action.advertId)
            is NoteBottomDialogActions.Save -> controller.onSaveNoteClicked(action.noteText, action.advertId)
            is NoteBottomDialogActions.Remove -> controller.onRemoveNoteClicked(action.advertId)
            is NoteBottomDialogActions.InternetConnectionError ->
                controller.onErrorCatchWhileSaveNote(action.advertId, action.errorMessage)
        }
    }
}

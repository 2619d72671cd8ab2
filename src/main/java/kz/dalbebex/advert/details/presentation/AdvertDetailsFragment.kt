/*
 * Shows one advert's detail screen and turns the view model's state into views, dialogs and screen
 * launches. The fragment reads the advert id and source from its arguments and builds
 * AdvertDetailsViewModel with them. In onViewCreated it binds the views and subscribes to the
 * advert, payment, archive, claim and after-call view models, then calls controller.onStart.
 * Clicks from the toolbars, header, notes and dialogs are relayed to the controller, which answers
 * through live data, chiefly a navigation stream that handleNavigation maps to one opener per
 * case. Results of launched screens come back through registered launchers or onActivityResult and
 * go to the controller or the payment view model.
 */
package kz.dalbebex.advert.details.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.fraud.presentation.FraudMessageBottomSheetDialogRouter
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.VerticalButtonsBottomDialogRouter
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler.VerticalButtonsItemsListener
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.conversation.presentation.ConversationRouter
import kz.albevo.message.conversation.presentation.LoadCareServiceRouter
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogRouter
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData
import kz.albevo.notes.bottom_sheet.presentation.model.NoteBottomDialogActions
import kz.albevo.notes.bottom_sheet.presentation.model.NoteState
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.albevo.nps.presentation.bottomdialog.DetachListener
import kz.albevo.nps.presentation.bottomdialog.NpsBottomDialog
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kz.albevo.phone_confirmation.presentation.callback.PhoneConfirmationCallback
import kz.albevo.sdk.util.extension.registerStartActivityForResult
import kz.dalbebex.R
import kz.dalbebex.advert.detail.presentation.view.rentcontract.RentContractBottomSheetDialog
import kz.dalbebex.advert.details.presentation.component.header.DetailsActionButtonsListener
import kz.dalbebex.advert.details.presentation.component.paymentservices.PaymentServicesComponentViewData
import kz.dalbebex.advert.details.presentation.component.toolbar.AdvertDetailsToolbarComponent
import kz.dalbebex.advert.details.presentation.component.toolbar.AdvertDetailsTransparentToolBarComponent
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsError
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsLoadingType
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsNavigation
import kz.dalbebex.advert.details.presentation.model.AdvertDetailsViewData
import kz.dalbebex.advert.gallery.presentation.view.PhotoGalleryRouter
import kz.dalbebex.advert.map.presentation.AdvertMapData
import kz.dalbebex.advert.map.presentation.AdvertMapRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.analytics.domain.AdvertDetailsAnalyticsScreen
import kz.dalbebex.archivereason.presentation.ArchiveReasonsViewModel
import kz.dalbebex.archivereason.presentation.router.ArchiveReasonsListRouter
import kz.dalbebex.claims.presentation.AfterCallViewModel
import kz.dalbebex.claims.presentation.ClaimReasonListViewModel
import kz.dalbebex.claims.presentation.model.AfterCallDialogData
import kz.dalbebex.claims.presentation.router.AfterCallDialogRouter
import kz.dalbebex.claims.presentation.router.ClaimReasonCommentRouter
import kz.dalbebex.claims.presentation.router.ClaimReasonListRouter
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.notes.presentation.NoteClickController
import kz.dalbebex.nps.presentation.start
import kz.dalbebex.ordercall.presentation.OrderCallRouter
import kz.dalbebex.payment.model.PaymentProgress
import kz.dalbebex.payment.view.PaymentData
import kz.dalbebex.payment.view.PaymentScreenFacade
import kz.dalbebex.payment.view.SalesScreenRouter
import kz.dalbebex.payment.viewmodel.PaymentServiceViewModel
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.EmptyEventObserver
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.PreferenceUtils
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The fragment is itself the listener for its toolbars, error view, phone confirmation, note
 * clicks and vertical-button dialogs. Most of those interface methods only relay the event to the
 * controller or change a view, so the decisions about what happens next are made in the view
 * model.
 */
internal class AdvertDetailsFragment :
    BaseDalbebexFragment(R.layout.fragment_advert_details),
    RetryButtonListener,
    AdvertDetailsViewInteractor.Callback,
    PhoneConfirmationCallback,
    DetailsActionButtonsListener,
    VerticalButtonsItemsListener,
    NoteClickController {

    /**
     * Scoped to this fragment, unlike the two below. It is fed the login result in
     * onActivityResult and the cancel in the payment result handler.
     */
    private val paymentServiceViewModel by viewModel<PaymentServiceViewModel>()
    /**
     * Obtained with Koin's sharedViewModel, so it belongs to the hosting activity and is the same
     * instance for every fragment of that activity that asks for it. Its claim snack bars are
     * shown by this fragment.
     */
    private val claimReasonListViewModel by sharedViewModel<ClaimReasonListViewModel>()
    /**
     * Activity-scoped like the claim view model. Its close event finishes the whole activity, not
     * just this fragment.
     */
    private val archiveReasonsViewModel by sharedViewModel<ArchiveReasonsViewModel>()

    /**
     * This and the next field are the same AdvertDetailsViewModel seen through two contract
     * interfaces: one is used to read state and the other to send user events. Both are lazy, so
     * the view model is first touched in onViewCreated, when the arguments it is built from are
     * available.
     */
    private val liveDataProvider: AdvertDetailsContract.LiveDataProvider by lazy { viewModel }
    private val controller: AdvertDetailsContract.Controller by lazy { viewModel }

    /**
     * Created as a property initializer, during construction. Its result goes to
     * handleAuthResultBeforeConversation, which continues to the conversation only when the result
     * is RESULT_OK.
     */
    private val authBeforeConversationLauncher: ActivityResultLauncher<Intent> =
        registerStartActivityForResult(::handleAuthResultBeforeConversation)

    /**
     * advertId and source are both lazily read from the fragment arguments, so this must not be
     * reached before the arguments are set.
     */
    private val viewModel by viewModel<AdvertDetailsViewModel> { parametersOf(advertId, source) }
    // Kept by the activity under this advert's id, as the after-call sheet gets it.
    private val afterCallViewModel by lazy {
        // The factory is given an activity supplier, a null argument and a supplier of the
        // advertId parameter, and calling it yields the factory for ViewModelProvider. The key is
        // built from the id: with advertId "42" it is "after_call_42". A second advert shown in
        // the same activity therefore gets a separate instance.
        val factory = AfterCallViewModelFactory({ requireActivity() }, null, { parametersOf(advertId) }, this)
        ViewModelProvider(requireActivity(), factory())["after_call_$advertId", AfterCallViewModel::class.java]
    }

    private val viewInteractor by inject<AdvertDetailsViewInteractor>()
    /**
     * Receives this fragment as its Koin parameter. It is also added to the view lifecycle in
     * onViewCreated and removed again in onDestroyView.
     */
    private val viewCreateDelegate by inject<AdvertDetailsViewCreateDelegate>() {
        parametersOf(this)
    }
    /**
     * Parameterised with the page name "advert" and this advert's id. It becomes the NPS dialog's
     * view listener in setupNpsBottomDialog.
     */
    private val npsViewController by inject<AdvertDetailsNpsViewController>() {
        parametersOf(
            "advert",
            advertId
        )
    }

    /**
     * Attached to the activity in setupNpsBottomDialog and detached in onDestroyView.
     */
    private val npsAppReviewHandler by inject<NpsAppReviewHandler>()

    private val photoGalleryRouter by inject<PhotoGalleryRouter>()
    private val authRouter by inject<AuthRouter>()
    private val conversationRouter by inject<ConversationRouter>()
    private val inputPhoneRouter by inject<InputPhoneBottomSheetRouter>()
    private val orderCallRouter by inject<OrderCallRouter>()
    private val complexDetailsRouter by inject<ComplexDetailsRouter>()
    private val webRouter by inject<WebRouter>()
    private val salesScreenRouter by inject<SalesScreenRouter>()
    private val paymentScreenFacade by inject<PaymentScreenFacade>()
    private val loadCareServiceRouter by inject<LoadCareServiceRouter>()
    private val archiveReasonsListRouter by inject<ArchiveReasonsListRouter>()
    private val screenRecorder by inject<ScreenRecorder<AnalyticsScreen>>()
    private val advertServicesRouter by inject<AdvertServicesRouter>()
    private val readRouter by inject<ReadRouter>()
    private val advertMapRouter by inject<AdvertMapRouter>()
    private val claimReasonListRouter by inject<ClaimReasonListRouter>()
    private val claimReasonCommentRouter by inject<ClaimReasonCommentRouter>()
    private val afterCallDialogRouter by inject<AfterCallDialogRouter>()

    /**
     * When the arguments or the key are missing, this falls back to an empty string instead of
     * null. The same value feeds the view model, the after-call key, the analytics screen and the
     * bug-report text.
     */
    private val advertId by lazy { arguments?.getString(ADVERT_ID_PARAM).orEmpty() }
    /**
     * Stays null when absent. It is passed to the view model, the photo gallery and the sales
     * screen.
     */
    private val source by lazy { arguments?.getString(ADVERT_SOURCE_PARAM) }

    /**
     * These views are assigned in initViews. Touching any of them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: AdvertDetailsToolbarComponent
    private lateinit var transparentToolbar: AdvertDetailsTransparentToolBarComponent
    private lateinit var progressBar: ProgressBar
    private lateinit var detailsViewContainer: ViewGroup
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var errorView: DefaultErrorViewGroup

    /**
     * Holds the vertical-buttons dialog currently on screen so that onBottomDialogButtonClicked
     * can dismiss it. It is set to null in onDestroyView.
     */
    private var dialog: BottomSheetDialogFragment? = null

    override fun onPhoneConfirmationAborted() {
        super.onPhoneConfirmationAborted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The interactor receives the coordinator layout before anything else. Its call and footer
        // buttons are later filled from each view-data emission.
        viewInteractor.init(view.findViewById(R.id.fragment_advert_details_coordinator_layout))
        initViews(view)
        // The observers are attached before controller.onStart, so anything the controller posts
        // while starting already has subscribers tied to viewLifecycleOwner.
        observeViewModel()
        // The analytics screen is recorded here and again in each onResume.
        screenRecorder.add(getScreen())
        controller.onStart()
        // Removed again in onDestroyView. This keeps a recreated view from registering the same
        // delegate twice on the fragment lifecycle.
        lifecycle.addObserver(viewCreateDelegate)
    }

    override fun onResume() {
        super.onResume()

        screenRecorder.add(getScreen())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in setupNpsBottomDialog, which runs on every view-data emission.
        npsAppReviewHandler.detach()
        // Drops the reference to the vertical-buttons dialog when the view goes away.
        dialog = null
        lifecycle.removeObserver(viewCreateDelegate)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles results that arrive through the older request-code path rather than a launcher.
        // These request codes come from the companion object.
        when (requestCode) {
            AFTER_CALL_DIALOG_REQUEST_CODE -> {
                // Reopens the after-call dialog whatever the result code is.
                controller.openAfterCallDialog()
            }
            OPEN_LOGIN_FORM_REQUEST_CODE_FOR_PAYMENT -> {
                // A login for payment counts only on RESULT_OK. The logged-in flag is then read
                // again from preferences rather than from the returned intent, and handed to the
                // payment view model.
                if (resultCode == Activity.RESULT_OK) {
                    val isUserLoggedId = PreferenceUtils.isLoggedIn(requireContext())
                    paymentServiceViewModel.onUserAuthorisation(isUserLoggedId)
                }
            }
            // A successful payment result is reported to the controller; any other result cancels
            // the payment in the payment view model.
            KASPI_PAYMENT_REQUEST_CODE -> handleKaspiPaymentResult(resultCode)
        }
    }

    override fun onRetryButtonClicked() {
        controller.reloadData()
    }

    override fun onImageGalleryClicked(position: Int) {
        controller.onImageGalleryClicked(position)
    }

    override fun onImageSwiped() {
        controller.onImageSwiped()
    }

    override fun onPhoneConfirmedSuccessfully(phoneNumber: String) {
        controller.onPhoneConfirmedSuccessfully()
    }

    override fun onFavoriteClicked() {
        controller.onFavoriteIconClicked()
    }

    override fun onShareClicked() {
        controller.onShareIconClicked()
    }

    override fun onNoteIconClicked(noteText: String?, advertId: String) {
        controller.onNoteIconClicked()
    }

    override fun onNoteComponentClicked(noteText: String?, advertId: String) {
        controller.onNoteComponentClicked()
    }

    override fun onExtraItemsClicked() {
        controller.onExtraItemsClicked()
    }

    override fun onMakeNoteFromToolbarClicked() {
        controller.onNoteIconClicked()
    }

    override fun onDeleteClicked() {
        controller.onDeleteIconClicked()
    }

    override fun onTitleContainerClicked() {
        // Scrolls back to the top over 1000 ms when the toolbar title area is tapped.
        nestedScrollView.smoothScrollTo(0, 0, 1000)
    }

    override fun onBottomDialogButtonClicked(position: Int) {
        // The dialog is dismissed first and then the position is forwarded. The position indexes
        // the buttonDataList that the dialog was built from in openVerticalButtonsBottomDialog.
        dialog?.dismiss()
        controller.onBottomDialogButtonClicked(position)
    }

    override fun onBackClicked() {
        // Does nothing when the fragment is no longer attached to an activity.
        activity?.onBackPressed()
    }

    override fun onHeaderCollapsed() {
        // The solid toolbar is shown only while the header is collapsed and hidden again when it
        // expands.
        toolbar.showWithAnimation()
    }

    override fun onHeaderExpanded() {
        toolbar.hideWithAnimation()
    }

    private fun initViews(view: View) {
        toolbar = view.findViewById(R.id.fragment_advert_details_toolbar)
        transparentToolbar = view.findViewById(R.id.fragment_advert_details_navigate_transparent_toolbar)
        progressBar = view.findViewById(R.id.fragment_advert_details_progress_bar)
        detailsViewContainer = view.findViewById(R.id.fragment_advert_details_view_component_container)
        nestedScrollView = view.findViewById(R.id.fragment_advert_details_scroll_view)
        errorView = view.findViewById(R.id.fragment_advert_details_error_view_group)

        // All three listeners are this fragment. A retry therefore goes to controller.reloadData.
        errorView.setRetryButtonClickListener(this)
        toolbar.setListener(this)
        transparentToolbar.setListener(this)
    }

    private fun observeViewModel() {
        setupAdvertDetailsViewModelObservers()
        setupPaymentServiceViewModelObservers()
        setupArchiveReasonsViewModelObservers()
        setupClaimReasonListViewModelObservers()
        setupAfterCallViewModelObservers()
    }

    private fun setupAdvertDetailsViewModelObservers() {
        // Only the view-data stream uses plain observe; every other stream here goes through
        // observeOnce. Each new AdvertDetailsViewData re-runs the whole layout in
        // handleAdvertDetailsViewData.
        with(liveDataProvider) {
            getFavoriteStateLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleFavoriteStateChange)
            getAdvertDetailsViewDataLiveData().observe(viewLifecycleOwner, this@AdvertDetailsFragment::handleAdvertDetailsViewData)
            getLoadingTypeLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleIsLoading)
            getNavigationLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleNavigation)
            getErrorLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleError)
            getSuccessSnackBarTitleLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::showSuccessSnackBar)
            getUpdatedPaymentServicesLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleUpdatedPaymentServices)
            getNoteTextLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleNoteText)
            getSnackBarLiveData().observeOnce(viewLifecycleOwner, this@AdvertDetailsFragment::handleSnackBar)
        }
    }

    private fun setupPaymentServiceViewModelObservers() {
        // Both payment success streams end in controller.onPaymentSucceeded. This is also where
        // the successful payment result from onActivityResult goes.
        paymentServiceViewModel.paymentSuccessMessageLiveData.observe(viewLifecycleOwner) {
            handlePaymentSuccess()
        }

        paymentServiceViewModel.paymentSuccessLiveData.observe(viewLifecycleOwner) {
            handlePaymentSuccess()
        }

        paymentServiceViewModel.paymentErrorMessageLiveData.observe(viewLifecycleOwner, this@AdvertDetailsFragment::handlePaymentError)

        paymentServiceViewModel.authorizationResultLiveData.observe(viewLifecycleOwner, this@AdvertDetailsFragment::handleAuthorizationBeforePayment)

        paymentServiceViewModel.paymentInProgressLiveData.observe(viewLifecycleOwner, this@AdvertDetailsFragment::handlePaymentProgress)

        // Card errors are shown as a plain Snackbar on rootView, not as the custom snack bar used
        // elsewhere.
        paymentServiceViewModel.paymentCardErrorMessageLiveData.observe(viewLifecycleOwner, EventObserver(
            this@AdvertDetailsFragment::showSnackBar
        ))

        paymentServiceViewModel.updateOnSuccessLiveData.observe(viewLifecycleOwner, EmptyEventObserver())
    }

    private fun setupArchiveReasonsViewModelObservers() {
        archiveReasonsViewModel.closeAdvertScreenLiveData.observe(viewLifecycleOwner) {
            // Finishes the hosting activity when the archive flow asks to close the advert.
            activity?.finish()
        }
    }

    private fun setupClaimReasonListViewModelObservers() {
        // Claim snack bars and after-call snack bars both end in handleSnackBar, which picks the
        // layout from the data type.
        claimReasonListViewModel.claimSnackBarLiveData.observe(viewLifecycleOwner, EventObserver(
            this::handleSnackBar
        ))
    }

    private fun setupAfterCallViewModelObservers() {
        afterCallViewModel.snackBarLiveData.observeOnce(viewLifecycleOwner, this::handleSnackBar)
    }

    internal fun handlePaymentProgress(paymentProgress: PaymentProgress) {
        // Payment progress reuses the Default loading type. It therefore hides the error view and
        // toggles the page-wide progress bar, not the call-button spinner.
        handleIsLoading(AdvertDetailsLoadingType.Default(paymentProgress.isInProgress))
    }

    internal fun showSuccessSnackBar(title: String) {
        // Always short and white, with only a title line. It is shown on the activity, while
        // showSnackBar uses the fragment's rootView.
        customSnackBar(
            requireActivity(),
            SnackBarDuration.Short,
            SnackBarColorTheme.White
        ) { title { text = title } }.show()
    }

    internal fun showSnackBar(title: String) {
        Snackbar.make(rootView, title, Snackbar.LENGTH_SHORT).show()
    }

    private fun handlePaymentSuccess() {
        controller.onPaymentSucceeded()
    }

    internal fun handlePaymentError(messageResId: Int) {
        controller.onPaymentError(messageResId)
    }

    internal fun handleFavoriteStateChange(isFavorite: Boolean) {
        // Both the icon drawn by the delegate and the collapsed toolbar's icon are updated, so the
        // two stay in step.
        viewCreateDelegate.updateFavoriteIcon(isFavorite)
        toolbar.setIsFavorite(isFavorite)
    }

    internal fun handleAdvertDetailsViewData(advertDetailsViewData: AdvertDetailsViewData) {
        // The view model itself is passed as the click listener for the call and footer buttons,
        // and again to the delegate for the components.
        viewInteractor.displayCallButtons(advertDetailsViewData.callButtonsViewData, viewModel)
        viewInteractor.displayFooterButtons(advertDetailsViewData.footerButtonsViewData, viewModel)
        viewCreateDelegate.setOnScrollChangeListener(nestedScrollView)
        // Builds the detail components inside the container from this emission's data.
        viewCreateDelegate.displayComponents(detailsViewContainer, viewModel, advertDetailsViewData)
        val headerComponentViewData = advertDetailsViewData.headerComponentViewData
        // The toolbar is filled from the header view data: title, visibility of the favorite and
        // delete items, favorite state and any extra item.
        with(toolbar) {
            setTitle(headerComponentViewData.title)
            setFavoriteButtonVisibility(headerComponentViewData.favoriteMenuItemVisibility)
            setIsFavorite(headerComponentViewData.isFavorite)
            setDeleteButtonVisibility(headerComponentViewData.deleteMenuItemVisibility)
            handleExtraItem(advertDetailsViewData.headerComponentViewData)
        }
        // These two run on every emission as well, so the delayed padding and the NPS dialog setup
        // are repeated each time the view data changes.
        setUpBottomPadding()
        setupNpsBottomDialog(requireView())
    }

    private fun setUpBottomPadding() {
        // The buttons' height is read 200 ms after this call, once the buttons displayed just
        // above may have had a layout pass. A null height leaves the padding unchanged.
        detailsViewContainer.postDelayed({
            val bottomPaddingValue = viewInteractor.getBottomButtonsComponentHeight()
            if (bottomPaddingValue != null) {
                // Only the bottom padding is replaced. For example, with a height of 180 px the
                // container keeps its left, top and right padding and gets 180 px at the bottom.
                detailsViewContainer.setPadding(
                    detailsViewContainer.paddingLeft,
                    detailsViewContainer.paddingTop,
                    detailsViewContainer.paddingRight,
                    bottomPaddingValue
                )
            }
        }, 200)
    }

    internal fun handleIsLoading(loadingType: AdvertDetailsLoadingType) {
        when (loadingType) {
            is AdvertDetailsLoadingType.Default -> {
                // Any Default loading state hides the error view. A reload started from the retry
                // button therefore clears the no-connection screen before showing progress.
                errorView.setGone()
                progressBar.visibility = if (loadingType.isProgressActive) View.VISIBLE else View.GONE
            }
            is AdvertDetailsLoadingType.CallButton -> viewInteractor.setIsCallButtonLoading(loadingType.isProgressActive)
        }
    }

    internal fun handleNavigation(navigation: AdvertDetailsNavigation) {
        // Maps each navigation case to one opener.
        when (navigation) {
            is AdvertDetailsNavigation.Map -> openMap(navigation.advertMapData)
            is AdvertDetailsNavigation.Gid -> openGid(navigation.url)
            is AdvertDetailsNavigation.RentContractDialog -> openRentContractDialog()
            is AdvertDetailsNavigation.Claim -> openClaimListDialog(navigation)
            is AdvertDetailsNavigation.NotOwnerClaim -> openNotOwnerClaimDialog(navigation)
            is AdvertDetailsNavigation.Call -> openPhoneDialer(navigation.phone)
            is AdvertDetailsNavigation.FraudBottomSheet -> openFraudBottomSheet(navigation.phones)
            is AdvertDetailsNavigation.AfterCallDialog -> {
                // The after-call sheet is opened first. The call sheet is then removed by tag; the
                // fraud bottom sheet is shown under that same tag, so it is the sheet that
                // disappears here.
                openAfterCallBottomSheetDialog(navigation)
                hideCallDialog()
            }
            is AdvertDetailsNavigation.RelatedAdvert -> openRelatedAdvert(navigation.advertId)
            is AdvertDetailsNavigation.PhotoGallery -> openPhotoGallery(navigation)
            is AdvertDetailsNavigation.Share -> shareUrl(navigation.url)
            is AdvertDetailsNavigation.MakeNote -> openNoteBottomDialog(navigation.noteData)
            is AdvertDetailsNavigation.AuthorizationBeforeConversation -> openAuthorizationBeforeConversation()
            is AdvertDetailsNavigation.Conversation -> openConversation(navigation)
            is AdvertDetailsNavigation.PhoneConfirmationDialog -> openPhoneConfirmationDialog(navigation)
            is AdvertDetailsNavigation.OrderCallDialog -> openOrderCallDialog(navigation)
            is AdvertDetailsNavigation.ComplexDetails -> openComplexDetails(navigation.complexUrl)
            is AdvertDetailsNavigation.OpenInBrowser -> openInBrowser(navigation)
            is AdvertDetailsNavigation.SalesScreen -> openSalesScreen(navigation)
            is AdvertDetailsNavigation.SalesWebScreen -> openSalesWebScreen(navigation.advertServiceData)
            is AdvertDetailsNavigation.PaymentMethods -> openPaymentMethods(navigation.paymentData)
            is AdvertDetailsNavigation.OpenCareServiceConversation -> openCareServiceConversation()
            is AdvertDetailsNavigation.OpenDeeplink -> openDeepLink(navigation)
            is AdvertDetailsNavigation.ScrollToPaymentServices -> scrollToPaymentServicesView()
            is AdvertDetailsNavigation.OpenDeleteConfirmationDialog -> openDeleteConfirmationDialog(navigation)
            is AdvertDetailsNavigation.OpenArchiveReasonsDialog -> openArchiveReasonsDialog(navigation)
            is AdvertDetailsNavigation.CloseScreen -> activity?.finish()
            is AdvertDetailsNavigation.ScrollYTo -> scrollYTo(navigation.yPosition)
            is AdvertDetailsNavigation.VerticalBottomDialog -> openVerticalButtonsBottomDialog(navigation)
        }
    }

    private fun openAuthorizationBeforeConversation() {
        // "send_message_button" is handed to the auth router with the activity. The login result
        // returns through authBeforeConversationLauncher.
        val loginLegacyPageIntent = authRouter.createIntent(requireActivity(), "send_message_button")

        authBeforeConversationLauncher.launch(loginLegacyPageIntent)
    }

    private fun openConversation(navigation: AdvertDetailsNavigation.Conversation) {
        val conversationIntent = conversationRouter.createIntent(
            requireActivity(),
            navigation.conversationData,
            navigation.messageSource,
            navigation.advertSource,
            advertTypeInAdvertList = null
        )

        startActivity(conversationIntent)
    }

    private fun openPhoneConfirmationDialog(navigation: AdvertDetailsNavigation.PhoneConfirmationDialog) {
        // Like the other dialogs opened on the activity's fragment manager, nothing is shown when
        // the fragment has no activity.
        activity?.supportFragmentManager?.let {
            val dialog = inputPhoneRouter.createInputPhoneDialogFragment(
                navigation.phoneConfirmationType,
                navigation.customDialogTitle
            )
            dialog.show(it)
        }
    }

    private fun openOrderCallDialog(navigation: AdvertDetailsNavigation.OrderCallDialog) {
        activity?.supportFragmentManager?.let {
            val fragment = orderCallRouter.newInstance(navigation.orderCallComplexViewData)
            fragment.show(it, ORDER_CALL_FRAGMENT_TAG)
        }
    }

    private fun openGid(gidUrl: String) {
        // Returns silently when the fragment is detached. openInBrowser and openComplexDetails do
        // the same.
        val context = context ?: return
        startActivity(readRouter.createIntent(context, gidUrl))
    }

    private fun openMap(advertMapData: AdvertMapData) {
        startActivity(advertMapRouter.createIntent(requireContext(), advertMapData))
    }

    private fun openRelatedAdvert(advertId: String) {
        // Works only when the host context implements AdvertDetailsCallback; otherwise the click
        // is ignored.
        val advertDetailsCallback = context as? AdvertDetailsCallback ?: return
        advertDetailsCallback.openRelatedAdvert(advertId)
    }

    internal fun handleError(error: AdvertDetailsError) {
        // A common loading error only shows a snack bar and leaves the content in place. No
        // connection hides and empties the component container and shows the error view with its
        // retry button.
        when (error) {
            is AdvertDetailsError.CommonLoadingError -> showSnackBar(error.message)
            is AdvertDetailsError.NoConnection -> {
                detailsViewContainer.setGone()
                detailsViewContainer.removeAllViews()
                errorView.setVisible()
            }
        }
    }

    private fun openRentContractDialog() {
        val rentContractBottomSheetDialog = RentContractBottomSheetDialog()
        // Added through the parent fragment manager with a back-stack entry, so Back pops this
        // dialog before leaving the screen.
        parentFragmentManager.beginTransaction()
            .add(rentContractBottomSheetDialog, null)
            .addToBackStack(null)
            .commit()
    }

    private fun openClaimListDialog(navigation: AdvertDetailsNavigation.Claim) {
        activity?.supportFragmentManager?.let {
            val claimReasonListFragment = claimReasonListRouter.createFragment(navigation.advertId, navigation.claimAnalyticsData)
            claimReasonListFragment.show(it)
        }
    }

    private fun openNotOwnerClaimDialog(navigation: AdvertDetailsNavigation.NotOwnerClaim) {
        with(claimReasonCommentRouter) {
            // The claim comment screen gets this fragment's advertId, not an id carried by the
            // navigation.
            createFragment(navigation.notOwnerClaimReason, advertId).show(parentFragmentManager, null)
        }
    }

    internal fun handleSnackBar(data: SnackBarData) {
        // Picks single-line or multi-line display from the runtime type of the data. Both builders
        // take duration and theme from the data.
        when (data) {
            is SingleLineSnackBarData -> showSingleLineSnackBar(data)
            is MultiLineSnackBarData -> showMultiLineSnackBar(data)
        }
    }

    private fun showSingleLineSnackBar(snackBarData: SingleLineSnackBarData) {
        customSnackBar(
            requireActivity(),
            snackBarData.duration,
            snackBarData.theme
        ) { title { text = snackBarData.title } }.show()
    }

    private fun showMultiLineSnackBar(snackBarData: MultiLineSnackBarData) {
        customSnackBar(
            requireActivity(),
            snackBarData.duration,
            snackBarData.theme
        ) { title { text = snackBarData.title } }.show()
    }

    private fun openFraudBottomSheet(phones: List<String>) {
        activity?.supportFragmentManager?.let {
            // The fraud sheet is opened without a thread or advert id and is tagged
            // CALL_DIALOG_FRAGMENT_TAG. That tag is what hideCallDialog later looks for.
            FraudMessageBottomSheetDialogRouter().newInstance(
                phones,
                threadId = null,
                sourceScreen = FraudMessageDialogSourceScreen.AdvertView,
                advertId = null
            ).show(it, CALL_DIALOG_FRAGMENT_TAG)
        }
    }

    private fun openPhoneDialer(phone: String) {
        // On a device without telephony a long toast is shown instead of dialing.
        if (!Util.isTelephonyEnabled(requireContext())) {
            Toast.makeText(requireContext(), 2131887102, Toast.LENGTH_LONG).show()
        } else {
            Util.callPhoneAndTrack(requireActivity(), phone)
        }
    }

    private fun openAfterCallBottomSheetDialog(afterCallData: AdvertDetailsNavigation.AfterCallDialog) {

        activity?.supportFragmentManager?.let {
            // A second emission while the after-call sheet is still showing does not stack another
            // copy. The return leaves the whole method, not just the let block.
            if (it.findFragmentByTag(AFTER_CALL_BOTTOM_SHEET_DIALOG_TAG) != null) return

            // The sheet data is copied field by field from the navigation; the image uri becomes
            // advertImagePath.
            val fragment = afterCallDialogRouter.createFragment(
                AfterCallDialogData(
                    advertId = afterCallData.advertId,
                    advertImagePath = afterCallData.advertImageUri,
                    advertImagePlaceholderResId = afterCallData.advertImagePlaceholderResId,
                    advertTitle = afterCallData.advertTitle,
                    advertAddress = afterCallData.advertAddress,
                    claimAnalyticsData = afterCallData.claimAnalyticsData
                )
            )

            fragment.show(it, AFTER_CALL_BOTTOM_SHEET_DIALOG_TAG)
        }
    }

    private fun hideCallDialog() {
        activity?.supportFragmentManager?.let {
            val fragment = it.findFragmentByTag(CALL_DIALOG_FRAGMENT_TAG)
            if (fragment != null) {
                // The removal is committed without being executed immediately, so the fragment may
                // still be findable until the transaction runs.
                it.beginTransaction().remove(fragment).commit()
            }
        }
    }

    private fun setupNpsBottomDialog(view: View) {
        val npsBottomDialog: NpsBottomDialog =
            view.findViewById(R.id.fragment_advert_details_nps_bottom_dialog)
        // The NPS view's events go to npsViewController, which was created for page "advert" and
        // this advert id.
        npsBottomDialog.setNpsViewListener(npsViewController)
        // The handler is attached to the activity before it is set as the in-app review listener,
        // and it is detached in onDestroyView.
        npsAppReviewHandler.attach(requireActivity())
        npsBottomDialog.setInAppReviewListener(npsAppReviewHandler)
        npsBottomDialog.start(dialogPageName = "advert", detachListener = object : DetachListener {
            override fun onDetached() {
                // The note tooltip is shown only once the NPS dialog reports that it has detached.
                viewCreateDelegate.displayNoteTooltip(parentFragmentManager)
            }
        })
    }

    private fun openPhotoGallery(navigation: AdvertDetailsNavigation.PhotoGallery) {
        val intent = photoGalleryRouter.createIntent(
            requireActivity(),
            navigation.imagePosition,
            navigation.imageUrls.toTypedArray(),
            navigation.advert,
            source
        )

        // The gallery's result comes back through handleGalleryLauncherResult.
        imageGalleryLauncher.launch(intent)
    }

    /**
     * Declared below its first use but still a property initializer, so it exists from
     * construction, before openPhotoGallery can run.
     */
    private val imageGalleryLauncher = registerStartActivityForResult(::handleGalleryLauncherResult)

    internal fun handleGalleryLauncherResult(activityResult: ActivityResult) {
        val resultCode = activityResult.resultCode
        // Result code 3 asks to close the advert screen
        if (resultCode == 3) {
            activity?.finish()
        } else {
            // A result without data keeps the current gallery position.
            val data = activityResult.data ?: return
            // The gallery's last position defaults to 0 when the extra is missing. For example, if
            // the user leaves the gallery at picture 5, updateCurrentGalleryItem(5) is called on
            // the delegate.
            val position = data.getIntExtra("item_position", 0)
            viewCreateDelegate.updateCurrentGalleryItem(position)
        }
    }

    internal fun handleAuthResultBeforeConversation(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            controller.onUserAuthorizedBeforeConversation()
        }
    }

    private fun shareUrl(url: String) {
        val sendIntent: Intent = Intent().apply {
            // A plain-text ACTION_SEND with the advert url, wrapped in a chooser titled with
            // R.string.share.
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.share))
        startActivity(shareIntent)
    }

    private fun openNoteBottomDialog(noteData: AdvertNoteData) {
        // A null, empty or whitespace-only note such as "   " opens the dialog in create mode; any
        // other text opens it for editing. The !! cannot throw, because a null text takes the
        // first branch.
        val state = if (noteData.noteText.isNullOrBlank()) NoteState.CreateNote else NoteState.EditNote(noteData.noteText!!)
        val transfer = NoteBottomDialogDataTransfer(noteData.advertId, state)
        val fragment = NoteBottomDialogRouter().createFragment(transfer)
        fragment.show(parentFragmentManager, null)
        // The subscription is tied to this fragment's view lifecycle, not the dialog's. Each
        // opening subscribes to the actions of the newly created dialog.
        fragment.actionsLiveData.observe(viewLifecycleOwner, this::handleNoteBottomDialogActions)
    }

    internal fun handleNoteBottomDialogActions(action: NoteBottomDialogActions) {
        when (action) {
            is NoteBottomDialogActions.InputText -> controller.onNoteTextChanged()
            is NoteBottomDialogActions.Save -> controller.onSaveNoteClicked(action.noteText)
            is NoteBottomDialogActions.Remove -> controller.onRemoveNoteClicked()
            is NoteBottomDialogActions.InternetConnectionError -> controller.onErrorCatchWhileSaveNote(action.errorMessage)
        }
    }

    private fun openInBrowser(navigation: AdvertDetailsNavigation.OpenInBrowser) {
        val context = context ?: return
        startActivity(webRouter.createIntent(context, navigation.url, navigation.title))
    }

    private fun openComplexDetails(complexUrl: String) {
        val context = context ?: return
        startActivity(complexDetailsRouter.createIntent(context, complexUrl))
    }

    private fun openCareServiceConversation() {
        // The care-service screen is started through a launcher. Its result is read in
        // handleCareServiceConversationResult.
        val intent = loadCareServiceRouter.createIntent(requireContext(), MessageSource.FromAdvert)
        loadCareServiceActivityLauncher.launch(intent)
    }

    private val loadCareServiceActivityLauncher = registerStartActivityForResult(::handleCareServiceConversationResult)

    private fun openDeepLink(navigation: AdvertDetailsNavigation.OpenDeeplink) {
        // An ACTION_VIEW intent carrying the navigation's uri. Nothing starts when the fragment
        // has no context.
        val intent = Intent(Intent.ACTION_VIEW).also {
            it.data = navigation.uri
        }
        context?.startActivity(intent)
    }

    internal fun handleCareServiceConversationResult(activityResult: ActivityResult) {
        // Only RESULT_OK with extras is acted on.
        if (activityResult.resultCode != Activity.RESULT_OK) return
        activityResult.data?.extras?.let {
            // An exception serialized into the result takes priority: it goes to handleException
            // and no conversation is opened.
            val exception = it.getSerializable("key_care_service_exception") as? Exception
            exception?.let { error ->
                handleException(error)
                return
            }
            // Bundle.getLong returns 0 when the id key is missing.
            val threadId = it.getLong("key_care_service_id")
            openConversation(threadId)
        }
    }

    private fun openConversation(threadId: Long) {
        // Overload for the care-service thread. It opens the conversation with an empty message
        // source and input text prefilled from a format string that includes advertId.
        startActivity(
            conversationRouter.createIntent(
                context = requireContext(),
                conversationId = threadId,
                messageSource = MessageSource.Empty,
                prefilledInputText = getString(R.string.activity_report_bug_prefilled_input_text_fmt, advertId)
            )
        )
    }

    private fun openSalesScreen(navigation: AdvertDetailsNavigation.SalesScreen) {
        // Unlike the other openers, the sales intent is built without a context. The fragment's
        // own source is passed through.
        startActivity(
            salesScreenRouter.createIntent(
                navigation.advertId,
                navigation.serviceName,
                navigation.status,
                source
            )
        )
    }

    private fun openSalesWebScreen(advertServicesViewData: AdvertServicesViewData) {
        startActivity(advertServicesRouter.createIntent(requireActivity(), advertServicesViewData))
    }

    private fun openPaymentMethods(payment: PaymentData) {
        // The activity is cast to AppCompatActivity before being handed to the payment facade,
        // together with the service, advert ids, author id and the sales-screen flag.
        paymentScreenFacade.startPayment(
            requireActivity() as AppCompatActivity,
            payment.service,
            payment.advertId,
            payment.advertStorageId,
            payment.authorLocalId,
            payment.isSalesScreen
        )
    }

    internal fun handleAuthorizationBeforePayment(isAuthorized: Boolean) {
        val wrappedAdvertDetailsViewModel = paymentServiceViewModel
        // After the authorization check, payment is started again through the facade. This time it
        // receives the payment view model and the flag.
        paymentScreenFacade.startPayment(requireActivity() as AppCompatActivity, wrappedAdvertDetailsViewModel, isAuthorized)
    }

    private fun handleKaspiPaymentResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            // Reports the same success as the payment view model's success streams; any other
            // result code cancels the service payment.
            controller.onPaymentSucceeded()
        } else {
            paymentServiceViewModel.onServicePayCancel()
        }
    }

    internal fun handleUpdatedPaymentServices(paymentServiceViewData: PaymentServicesComponentViewData) {
        // Only the payment services component is refreshed, with the view model again as its
        // listener.
        viewCreateDelegate.updatePaymentServices(paymentServiceViewData, viewModel)
    }

    internal fun handleNoteText(note: AdvertNoteData) {
        // Updates just the note component, using the advert id and text carried by the emitted
        // note data.
        viewCreateDelegate.updateNoteComponent(note.advertId, note.noteText)
    }

    private fun scrollToPaymentServicesView() {
        // Scrolls only when the delegate can report the component's top; a null position leaves
        // the scroll unchanged.
        viewCreateDelegate.getPaymentServicesComponentTopPosition()?.let { scrollYTo(it) }
    }

    private fun scrollYTo(yPosition: Float) {
        // toInt drops the fraction, so 812.9 scrolls to 812.
        nestedScrollView.smoothScrollTo(0, yPosition.toInt())
    }

    private fun openDeleteConfirmationDialog(navigation: AdvertDetailsNavigation.OpenDeleteConfirmationDialog) {
        // The positive button confirms deletion through the controller. Cancel only closes the
        // dialog.
        AlertDialog.Builder(requireActivity(), R.style.DalbebexRedAlertDialogTheme)
            .setMessage(navigation.message)
            .setPositiveButton(navigation.positiveTextResId) { _, _ -> controller.onDeleteConfirmClicked() }
            .setNegativeButton(R.string.dialog_button_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun openArchiveReasonsDialog(navigation: AdvertDetailsNavigation.OpenArchiveReasonsDialog) {
        activity?.supportFragmentManager?.let {
            // Shown on the activity's fragment manager. Its close event comes back through
            // archiveReasonsViewModel.
            val archiveReasonsFragment = archiveReasonsListRouter.createFragment(navigation.advertId, navigation.archiveReasonsCommon)
            archiveReasonsFragment.show(it)
        }
    }

    private fun openVerticalButtonsBottomDialog(navigation: AdvertDetailsNavigation.VerticalBottomDialog) {
        // This fragment is passed as the items listener, so clicks return through
        // onBottomDialogButtonClicked.
        val bottomDialog = VerticalButtonsBottomDialogRouter().createFragment(
            navigation.title,
            navigation.buttonDataList,
            this
        )
        // Kept so the click handler can dismiss it. The safe call covers a null fragment from the
        // router.
        dialog = bottomDialog
        bottomDialog?.show(parentFragmentManager, null)
    }

    private fun getScreen(): AnalyticsScreen =
        AdvertDetailsAnalyticsScreen(advertId, activity?.intent?.getStringExtra("source"))

    companion object {
        // Argument keys read by the lazy advertId and source fields.
        private const val ADVERT_ID_PARAM = "advert_id"
        private const val ADVERT_SOURCE_PARAM = "advert_source"

        // Shared by the fraud bottom sheet and hideCallDialog.
        private const val CALL_DIALOG_FRAGMENT_TAG = "call_dialog"
        private const val ORDER_CALL_FRAGMENT_TAG = "order_call_fragment_tag"
        // Also used by the duplicate check in openAfterCallBottomSheetDialog.
        private const val AFTER_CALL_BOTTOM_SHEET_DIALOG_TAG = "after_call_bottom_sheet_dialog"

        // Request codes compared in onActivityResult, so the three values must stay distinct.
        private const val OPEN_LOGIN_FORM_REQUEST_CODE_FOR_PAYMENT = 1
        private const val KASPI_PAYMENT_REQUEST_CODE = 50
        private const val AFTER_CALL_DIALOG_REQUEST_CODE = 3
    }
}

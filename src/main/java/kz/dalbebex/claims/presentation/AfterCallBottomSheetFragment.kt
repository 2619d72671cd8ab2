/*
 * Shows the bottom sheet that follows a call about an advert: a preview of the advert and yes, no
 * and phone-off buttons. Clicks go to AfterCallViewModel, which logs analytics and posts an event
 * per button. The fragment observes those events and either dismisses, opens the claim reason list
 * dialog, or sends a phone-off claim through the activity-scoped ClaimReasonListViewModel. Error
 * events from that shared view model appear as toasts, and its dismiss event closes the sheet.
 * Views are found first, then bound, and only then observed, because every view field is lateinit.
 */
package kz.dalbebex.claims.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AfterCallViewModelFactory
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.presentation.model.AfterCallDialogData
import kz.dalbebex.claims.presentation.router.ClaimReasonListRouter
import kz.dalbebex.extensions.visible
import kz.dalbebex.ui.dialog.ExpandedBottomSheetDialogFragment
import kz.dalbebex.utils.EventObserver

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

/**
 * Name of the reason sent by the phone-off button. It is not private, so code outside this file
 * can match the same name.
 */
const val PHONE_OFF_AFTER_CALL_CLAIM = "phone_off_after_call"
const val AFTER_CALL_BOTTOM_SHEET_DIALOG = "after_call_bottom_sheet_dialog"

private const val EMPTY_VALUE = ""

class AfterCallBottomSheetFragment : ExpandedBottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Read from the arguments again on every access rather than cached, so the arguments must hold
     * the dialog data under this key before onViewCreated runs.
     */
    private val dialogData: AfterCallDialogData
        get() = arguments?.getParcelableNotNull<AfterCallDialogData>("after_call_dialog_data_key") as AfterCallDialogData

    /**
     * Scoped to the host activity, so this instance and its events outlive the sheet and are
     * shared with any other fragment of the activity that asks for it the same way.
     */
    private val claimReasonListViewModel by sharedViewModel<ClaimReasonListViewModel>()

    private val claimReasonListRouter by inject<ClaimReasonListRouter>()

    /**
     * The view model is kept by the activity under the advert id from the arguments, so the
     * advert's details screen gets the same one, and another advert opened in the same activity
     * gets its own. Arguments must be set before this delegate is first read in onViewCreated.
     */
    private val afterCallViewModel by lazy {
        val factory = AfterCallViewModelFactory({ requireActivity() }, null, { parametersOf(dialogData.advertId) }, this)
        // The key embeds the advert id: advert "42" is stored as "after_call_42", so each advert
        // gets its own instance within the activity.
        ViewModelProvider(requireActivity(), factory())["after_call_${dialogData.advertId}", AfterCallViewModel::class.java]
    }

    private lateinit var advertView: View
    private lateinit var advertImageView: ImageView
    private lateinit var advertTitle: TextView
    private lateinit var advertAddress: TextView
    private lateinit var noButton: View
    private lateinit var yesButton: View
    private lateinit var phoneIsOffButton: Button
    private lateinit var dialogTitleTextView: TextView
    private lateinit var dialogCloseIcon: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the dialog picks up the transparent
        // theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_after_call_bottom_sheet_dialog,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before bindData and observeViewModel. Both touch the lateinit views, and
        // reading one before it is set throws UninitializedPropertyAccessException.
        initViews(view)

        bindData()

        // shouldLoadClaimList is false because this sheet never shows the reason list itself; the
        // shared view model is started only so the phone-off claim and its error and dismiss
        // events have an advert and analytics context.
        claimReasonListViewModel.onStart(
            advertId = dialogData.advertId,
            analyticsData = dialogData.claimAnalyticsData,
            shouldLoadClaimList = false
        )

        observeViewModel()
    }

    /**
     * Each branch only forwards to the view model, and the visible result comes back through its
     * events in observeViewModel. A click on a view whose id is not listed here does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_bottom_sheet_close_icon -> afterCallViewModel.onDismiss()
            R.id.layout_confirm_buttons_yes_button -> afterCallViewModel.onYesButtonClicked()
            R.id.layout_confirm_buttons_no_button -> afterCallViewModel.onNoButtonClicked()
            R.id.fragment_after_call_bottom_sheet_dialog_phone_is_off_button -> afterCallViewModel.onPhoneIsOffButtonClicked()
        }
    }

    private fun initViews(view: View) {
        with(view) {
            advertView = findViewById(R.id.fragment_after_call_bottom_sheet_dialog_advert_container)
            advertImageView = findViewById(R.id.layout_advert_preview_image)
            advertTitle = findViewById(R.id.layout_advert_preview_title)
            advertAddress = findViewById(R.id.layout_advert_preview_address)
            yesButton = findViewById(R.id.layout_confirm_buttons_yes_button)
            noButton = findViewById(R.id.layout_confirm_buttons_no_button)
            phoneIsOffButton =
                    findViewById(R.id.fragment_after_call_bottom_sheet_dialog_phone_is_off_button)
            dialogTitleTextView = findViewById(R.id.layout_bottom_sheet_title)
            dialogCloseIcon = findViewById(R.id.layout_bottom_sheet_close_icon)
            // One listener serves every clickable view, and onClick tells them apart by id.
            dialogCloseIcon.setOnClickListener(this@AfterCallBottomSheetFragment)
            advertTitle.setOnClickListener(this@AfterCallBottomSheetFragment)
            yesButton.setOnClickListener(this@AfterCallBottomSheetFragment)
            noButton.setOnClickListener(this@AfterCallBottomSheetFragment)
            phoneIsOffButton.setOnClickListener(this@AfterCallBottomSheetFragment)
        }
    }

    private fun bindData() {
        // The title text comes from a string resource, not from the dialog data.
        dialogTitleTextView.text = getString(R.string.fragment_after_push_bottom_sheet_dialog_title)

        bindAdvertPreview()
    }

    private fun bindAdvertPreview() {
        dialogData.run {
            // Inside run, advertTitle and advertAddress are the data's fields, not the views. The
            // return leaves bindAdvertPreview itself, so if either field is null the container is
            // never made visible and the image is not loaded.
            if (advertTitle == null
                || advertAddress == null) return

            advertView.visible()

            // Qualified with the fragment so the assignment reaches the views rather than the
            // data's same-named fields.
            this@AfterCallBottomSheetFragment.advertTitle.text = advertTitle
            this@AfterCallBottomSheetFragment.advertAddress.text = advertAddress
        }

        loadImage(dialogData)
    }

    private fun observeViewModel() {
        // The fragment is already at least CREATED when this runs, so adding the observer replays
        // ON_CREATE to it, and the view model sends its view event at this point.
        lifecycle.addObserver(afterCallViewModel)

        with(claimReasonListViewModel) {
            // Errors arrive as string resource ids and are shown as short toasts.
            claimErrorLiveData.observe(
                viewLifecycleOwner,
                EventObserver { errorMessageRes -> displayError(errorMessageRes) })

            // Bound to the view lifecycle, so the dismiss event is only handled while this sheet's
            // view exists.
            dismissReasonListDialogLiveData.observeOnce(viewLifecycleOwner) { dismiss() }
        }

        with(afterCallViewModel) {
            // "No" opens the reason list and closes the sheet. "Yes" and the close icon only close
            // it. "Phone off" sends a claim and waits for the shared dismiss event.
            noButtonLiveData.observe(viewLifecycleOwner, EventObserver { handleNoButtonClick() })

            yesButtonLiveData.observe(viewLifecycleOwner, EventObserver { handleDismiss() })

            phoneOffButtonLiveData.observe(viewLifecycleOwner, EventObserver { handlePhoneOffButtonClick() })

            closeButtonLiveData.observe(viewLifecycleOwner, EventObserver { handleDismiss() })
        }
    }

    private fun loadImage(data: AfterCallDialogData) {
        // A null image path becomes an empty string, so the request is still built and the
        // placeholder resource is passed along with it.
        val imageRequest = ImageLoadManager.with(requireContext())
            .load(data.advertImagePath ?: "")
            .placeholder(data.advertImagePlaceholderResId)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .roundCorners(resources.getDimension(R.dimen.radius_4x))

        imageRequest.into(advertImageView)
    }

    private fun handleNoButtonClick() {
        // The list dialog is shown before this sheet is dismissed. If there is no activity,
        // nothing is shown, but the sheet still closes.
        openClaimListDialog()
        dismiss()
    }

    private fun handleDismiss() {
        dismiss()
    }

    private fun handlePhoneOffButtonClick() {
        sendClaim()
    }

    private fun openClaimListDialog() {
        // This uses the activity's fragment manager rather than a child manager, so the new dialog
        // is not torn down when this sheet is dismissed right afterwards.
        activity?.supportFragmentManager?.let {
            claimReasonListRouter.createFragment(
                advertId = dialogData.advertId,
                claimAnalyticsData = dialogData.claimAnalyticsData
            ).show(it)
        }
    }

    /**
     * The phone-off claim sends a reason with empty text and admin text; only its name
     * identifies it. The sheet is not dismissed here, it closes through the dismiss event of the
     * shared view model.
     */
    private fun sendClaim() {
        claimReasonListViewModel
            .sendClaimReason(
                ClaimReason(
                    text = EMPTY_VALUE,
                    adminText = EMPTY_VALUE,
                    isCommentRequired = false,
                    name = PHONE_OFF_AFTER_CALL_CLAIM
                )
            )
    }

    private fun displayError(errorMessageRes: Int) {
        Toast.makeText(context, errorMessageRes, Toast.LENGTH_SHORT)
            .show()
    }
}

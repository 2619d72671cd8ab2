/*
 * Shows an NpsView inside a Material bottom sheet dialog that is kept fully expanded and stays
 * hidden until the view reports that the survey was shown. The fragment reads its settings from
 * arguments and builds the NpsView in onViewCreated. It registers itself as the view's listener
 * and review handler and passes most callbacks on to outer listeners, which are set through the
 * setters and cleared in onDetach. The close button, cancellation and the view's close callbacks
 * all end in closeDialog, which hides the keyboard and dismisses the dialog while allowing state
 * loss.
 */
package kz.albevo.nps.presentation.bottomdialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.domain.model.NpsKind
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.NpsViewListener
import kz.albevo.sdk.util.extension.hideKeyboard
import kz.albevo.sdk.util.extension.view.show

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NpsBottomSheetDialogFragment : BottomSheetDialogFragment(),
    NpsViewListener,
    NpsAppReviewHandler,
    KoinComponent {

    private var dialogView: ViewGroup? = null
    private var npsView: NpsView? = null

    private lateinit var closeView: View

    private var npsViewListener: NpsViewListener? = null
    private var npsAppReviewHandler: NpsAppReviewHandler? = null

    private val npsBottomDialogPresenter by inject<NpsBottomDialogPresenter>()

    private var npsEvents: List<String> = listOf()

    private var isNpsShown = false

    /**
     * Adds the fragment and puts it on the back stack under the given tag; commitAllowingStateLoss
     * lets this run even after the host has saved its state.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction: FragmentTransaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs when the dialog appears: it finds Material's sheet container, expands it and
        // attaches a callback that forces it back to expanded.
        dialog.setOnShowListener { d ->
            if (d !is BottomSheetDialog) {
                return@setOnShowListener
            }
            val bottomSheet = d.findViewById<FrameLayout?>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.addBottomSheetCallback(
                    getBottomSheetCallback(behavior)
                )
            }
        }
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, kz.albevo.nps.R.style.NpsBottomSheetDialogFragmentStyle)
        // Blocks cancellation at creation; onResume later turns on cancel by touching outside and
        // routes that cancel to the close handler.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(kz.albevo.nps.R.layout.bottom_sheet_dialog_nps, container, false)

        // setup for dialog
        dialog?.window?.setDimAmount(DEFAULT_DIM_ALPHA)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close view is set up first because closeView is lateinit and onNpsShown calls
        // closeView.show().
        initCloseView(view)
        initNpsView(view)
    }

    override fun onResume() {
        super.onResume()
        // Hides the dialog on every resume until onNpsShown sets isNpsShown, so a survey that is
        // not ready is never visible.
        if (!isNpsShown) {
            dialog?.hide()
        }
        dialog?.setCanceledOnTouchOutside(true)
        // A cancel counts as a close that did not come from the button.
        dialog?.setOnCancelListener {
            handleCloseDialogClick(isClosedByButton = false)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Any callbacks after detach go nowhere until the setters are called again.
        npsViewListener = null
        npsAppReviewHandler = null
    }

    override fun onNpsUnavailable() {
        // The dialog is dismissed first, then the outer listener is told that the survey is
        // unavailable.
        closeDialog()
        npsViewListener?.onNpsUnavailable()
    }

    override fun onNpsShown(npsData: NpsAnalyticsData?) {
        // The flag stops later resumes from hiding the dialog again, and the close button is
        // revealed at the same moment.
        isNpsShown = true
        dialog?.show()
        closeView.show()
        npsViewListener?.onNpsShown(npsData)
    }

    override fun onCloseClick(npsData: NpsAnalyticsData?) {
        // The screen name is taken from the current view and becomes an empty string when the view
        // or its name is null.
        npsViewListener?.onCloseClick(npsData?.copy(screenName = npsView?.getScreenName().orEmpty()))
    }

    override fun attach(activity: Activity) {
        /** nothing **/
    }

    override fun detach() {
        /** nothing **/
    }

    override fun onRateClick(rating: Int) {
        npsViewListener?.onRateClick(rating)
    }

    override fun onChangeRatingClick() {
        npsViewListener?.onChangeRatingClick()
    }

    override fun onSendClick(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendClick(npsData)
    }

    override fun onSendAnswerSuccess(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendAnswerSuccess(npsData)
    }

    override fun onSendAnswerError(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendAnswerError(npsData)
    }

    override fun onNpsThanksReviewShown() {
        npsViewListener?.onNpsThanksReviewShown()
    }

    override fun onNpsThanksReviewButtonClicked() {
        npsViewListener?.onNpsThanksReviewButtonClicked()
    }

    override fun onSendPresetClick(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendPresetClick(npsData)
    }

    override fun onNpsCloseClicked() {
        handleCloseDialogClick(isClosedByButton = true)
    }

    /**
     * Closes after NPS_DIALOG_CLOSE_DELAY (5000 ms), but only if the container is still attached
     * then; if the view has not been created, nothing is scheduled.
     */
    override fun onNpsCloseClickedWithDelay() {
        dialogView?.let { dialog ->
            dialog.postDelayed(
                {
                    if (dialog.isAttachedToWindow) {
                        closeDialog()
                    }
                },
                NPS_DIALOG_CLOSE_DELAY
            )
        }
    }

    override fun initInAppReview() {
        npsAppReviewHandler?.initInAppReview()
    }

    override fun openAppReview() {
        npsAppReviewHandler?.openAppReview()
    }

    /**
     * Callbacks that arrive before this is set are dropped, since every forward uses a null-safe
     * call.
     */
    fun setNpsViewListener(npsViewListener: NpsViewListener) {
        this.npsViewListener = npsViewListener
    }

    fun setInAppReviewListener(npsAppReviewHandler: NpsAppReviewHandler) {
        this.npsAppReviewHandler = npsAppReviewHandler
    }

    private fun initNpsView(view: View) {
        // The container is tagged with NPS_BOTTOM_SHEET_FRAGMENT_TAG and is also passed into
        // setNpsConfig as dialogView.
        dialogView = view.findViewById<ViewGroup>(kz.albevo.nps.R.id.bottom_sheet_dialog_nps_container).apply {
            tag = NPS_BOTTOM_SHEET_FRAGMENT_TAG
        }
        // Builds the view with the force-show flag, wires it back to this fragment, turns off
        // layout transitions and configures it from arguments; a missing kind or missing review
        // data throws here.
        npsView = NpsView(
            context = requireContext(),
            isForceShow = getIsForceShow()
        ).apply {
            setNpsEvents(npsEvents)
            setNpsViewListener(this@NpsBottomSheetDialogFragment)
            setInAppReviewHandler(this@NpsBottomSheetDialogFragment)
            layoutTransition = null
            setNpsConfig(
                npsKind = getNpsKindOrException(),
                appReviewData = getAppReviewDataOrException(),
                npsPage = getDialogPageNameOrNull(),
                dialogView = dialogView,
                answerParams = getAnswerParamsOrNull(),
                shouldAnimateLayoutChanges = false
            )
        }
        dialogView?.addView(npsView)
    }

    /**
     * Can be called before or after the view exists: the list is stored for initNpsView and also
     * pushed to the view if it is already built.
     */
    fun setNpsEvents(events: List<String>) {
        npsEvents = events
        npsView?.setNpsEvents(events)
    }

    private fun initCloseView(view: View) {
        closeView = view.findViewById(kz.albevo.nps.R.id.bottom_sheet_dialog_nps_close)
        closeView.setOnClickListener { handleCloseDialogClick(isClosedByButton = true) }
    }

    private fun handleCloseDialogClick(isClosedByButton: Boolean) {
        // Order: the presenter gets the first event (null when the list is empty), then the
        // listener gets the data marked with how the dialog was closed, then the dialog is
        // dismissed.
        npsBottomDialogPresenter.onCloseDialogClick(npsEvent = npsEvents.firstOrNull())
        onCloseClick(npsView?.getNpsData()?.copy(isClosedByButton = isClosedByButton))
        closeDialog()
    }

    internal fun closeDialog() {
        // The keyboard is hidden before dismissal, while the fragment's view is still present.
        hideKeyboard()
        dismissAllowingStateLoss()
    }

    private fun getBottomSheetCallback(
        behavior: BottomSheetBehavior<FrameLayout>
    ) = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Any state other than expanded, such as dragging, collapsed or hidden, is set back to
            // expanded, so the user cannot swipe the sheet away.
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    /** nothing **/
                }
                else -> {
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            /** nothing **/
        }
    }

    /**
     * The safe cast yields null when the key is missing or holds another type, and that null
     * becomes the exception.
     */
    private fun getNpsKindOrException() = requireArguments().getSerializable(NPS_KIND_KEY) as? NpsKind
        ?: throw(RuntimeException("Expected value is not passed to args : $NPS_KIND_KEY}"))

    private fun getAppReviewDataOrException() =
        requireArguments().getSerializable(APP_REVIEW_DATA_KEY) as? AppReviewData
            ?: throw(RuntimeException("Expected value is not passed to args : $APP_REVIEW_DATA_KEY}"))

    private fun getDialogPageNameOrNull() =
        requireArguments().getString(DIALOG_PAGE_NAME_KEY)

    /**
     * Returns null when the key is absent or holds something that is not a Map.
     */
    private fun getAnswerParamsOrNull() =
        requireArguments().getSerializable(ANSWER_PARAMS_KEY) as? Map<String, String>

    /**
     * Bundle.getBoolean returns false when the key is absent.
     */
    private fun getIsForceShow() = requireArguments().getBoolean(IS_FORCE_SHOW_KEY)
}

/*
 * A ScrollView that hosts an NpsView inside an inflated bottom-sheet layout with a dim backdrop
 * and a close button. start() inflates the layout once, sizes the dim view to a target container
 * and, if that target is not the current parent, moves itself into the target so it covers it.
 * Callbacks from the inner NpsView come back through the NpsViewListener methods and are mostly
 * passed on to an external listener. Closing by button or dim tap tells the presenter, reports the
 * close, then hides the view and removes its children so the next start() inflates again.
 */
package kz.albevo.nps.presentation.bottomdialog

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import java.lang.ref.WeakReference
import kz.albevo.nps.R
import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.domain.model.NpsKind
import kz.albevo.nps.extensions.inflateToRoot
import kz.albevo.nps.presentation.NpsAppReviewHandler
import kz.albevo.nps.presentation.NpsView
import kz.albevo.nps.presentation.NpsViewListener
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.hideKeyboard
import kz.albevo.sdk.util.extension.view.show
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NpsBottomDialog
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr),
    View.OnClickListener,
    NpsViewListener,
    NpsAppReviewHandler,
    KoinComponent {
    private val npsBottomDialogPresenter: NpsBottomDialogPresenter by inject()

    private lateinit var closeView: View
    private var npsView: NpsView? = null
    private var npsViewListener: NpsViewListener? = null
    private var npsAppReviewHandler: NpsAppReviewHandler? = null
    private var npsEvents: List<String> = emptyList()
    private val targetOnLayoutChangeListener = TargetOnLayoutChangeListener()
    // Until start() replaces it, the target is whatever parent the view has while it is being
    // constructed, which is null for a view not yet added to a hierarchy.
    private var dimViewInitValues = DimViewInitValues(target = parent as? ViewGroup, dimAlpha = DEFAULT_DIM_ALPHA)

    init {
        // Events come from the comma-separated nps_events XML attribute; setNpsEvents() can
        // replace them later.
        npsEvents = getNpsEvents(attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reattaching calls removeView, which runs onDetachedFromWindow and nulls npsViewListener,
        // so the listener saved in the weak reference is put back here and the reference is
        // cleared.
        npsViewListenerOnReattach?.get()?.let {
            npsViewListener = it
            npsViewListenerOnReattach = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing listeners here is why reAttachNpsToTargetView saves both handlers before it
        // removes the view.
        npsViewListener = null
        npsAppReviewHandler = null
        removeTargetOnLayoutChangeListener()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.dialog_bottom_nps_close -> handleCloseDialogClick(closedByButton = true)
        }
    }

    override fun onNpsUnavailable() {
        closeDialog()
        npsViewListener?.onNpsUnavailable()
    }

    override fun onNpsShown(npsData: NpsAnalyticsData?) {
        show()
        closeView.show()

        npsViewListener?.onNpsShown(npsData = npsData)
    }

    override fun onCloseClick(npsData: NpsAnalyticsData?) {
        // The screen name in the reported data is replaced by the inner view's name, or by an
        // empty string when there is no NpsView.
        val parentScreenName = npsView?.getScreenName() ?: ""
        npsViewListener?.onCloseClick(npsData = npsData?.copy(screenName = parentScreenName))
    }

    override fun onRateClick(rating: Int) {
        npsViewListener?.onRateClick(rating = rating)
    }

    override fun onChangeRatingClick() {
        npsViewListener?.onChangeRatingClick()
    }

    override fun onSendClick(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendClick(npsData = npsData)
    }

    override fun onSendAnswerSuccess(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendAnswerSuccess(npsData = npsData)
    }

    override fun onSendAnswerError(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendAnswerError(npsData = npsData)
    }

    override fun onNpsThanksReviewShown() {
        npsViewListener?.onNpsThanksReviewShown()
    }

    override fun onNpsThanksReviewButtonClicked() {
        npsViewListener?.onNpsThanksReviewButtonClicked()
    }

    override fun onSendPresetClick(npsData: NpsAnalyticsData?) {
        npsViewListener?.onSendPresetClick(npsData = npsData)
    }

    override fun initInAppReview() {
        npsAppReviewHandler?.initInAppReview()
    }

    override fun openAppReview() {
        npsAppReviewHandler?.openAppReview()
    }

    fun start(
        npsKind: NpsKind,
        appReviewData: AppReviewData,
        dialogPageName: String?,
        answerParams: Map<String, String>? = null,
        isForceShow: Boolean = false,
        target: ViewGroup? = null,
        dimAlpha: Float = DEFAULT_DIM_ALPHA,
        detachListener: DetachListener? = null,
    ) {
        // Without an explicit target the current parent is used, and the cast throws if the view
        // has no parent.
        val updatedTarget = target ?: parent as ViewGroup
        dimViewInitValues = DimViewInitValues(target = updatedTarget, dimAlpha = dimAlpha)
        // Inflation is skipped while children exist, so isForceShow only takes effect on the first
        // start() after construction or after a close.
        initNpsBottomDialog(isForceShow = isForceShow)
        npsView?.setNpsConfig(
            npsKind = npsKind,
            appReviewData = appReviewData,
            npsPage = dialogPageName,
            dialogView = this,
            answerParams = answerParams,
            detachListener = detachListener,
        )
    }

    fun stop() {
        closeDialog()
    }

    fun setNpsViewListener(npsViewListener: NpsViewListener) {
        this.npsViewListener = npsViewListener
    }

    fun setInAppReviewListener(npsAppReviewHandler: NpsAppReviewHandler) {
        this.npsAppReviewHandler = npsAppReviewHandler
    }

    fun setNpsEvents(npsEvents: List<String>) {
        this.npsEvents = npsEvents
        npsView?.setNpsEvents(npsEvents = npsEvents)
    }

    internal fun closeDialog() {
        hideKeyboard()
        gone()
        // Removing the children resets the guard in initNpsBottomDialog, so the next start()
        // builds a new NpsView.
        removeAllViews()
    }

    private fun initNpsBottomDialog(isForceShow: Boolean) {
        if (childCount > 0) return
        inflateToRoot(R.layout.dialog_bottom_nps)

        initNpsView(isForceShow = isForceShow)

        closeView = findViewById(R.id.dialog_bottom_nps_close)
        // Raising these views in their parents keeps the close button, back button and titles
        // drawn above their siblings, including the NpsView added just before.
        closeView.bringToFront()
        closeView.setOnClickListener(this)

        findViewById<View>(R.id.dialog_bottom_nps_back_button).bringToFront()
        findViewById<View>(R.id.dialog_bottom_nps_title_text_view).bringToFront()
        findViewById<View>(R.id.dialog_bottom_nps_header_title_text_view).bringToFront()
    }

    private fun initNpsView(isForceShow: Boolean) {
        npsView = NpsView(context = context, isForceShow = isForceShow)
        npsView?.setNpsEvents(npsEvents = npsEvents)
        npsView?.setNpsViewListener(this)
        npsView?.setInAppReviewHandler(this)

        val rootLayout = findViewById<ViewGroup>(R.id.dialog_bottom_nps_content)
        // Setting a click listener makes the content clickable, so taps on it are consumed instead
        // of reaching views beneath it.
        rootLayout.setOnClickListener(null)

        // initDimView may move this view into the target, and this happens before the NpsView is
        // added to the content.
        initDimView()
        rootLayout.addView(npsView)
    }

    private fun getNpsEvents(attrs: AttributeSet?): List<String> {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.NpsView, 0, 0)
        val npsEvents = ta.getString(R.styleable.NpsView_nps_events)
        ta.recycle()
        // For example "a,b" gives ["a", "b"], and a missing attribute gives an empty list.
        return npsEvents?.split(NPS_EVENT_SEPARATOR) ?: emptyList()
    }

    private val npsData: NpsAnalyticsData?
        get() = npsView?.getNpsData()

    private fun handleCloseDialogClick(closedByButton: Boolean) {
        // The presenter receives only the first configured event, or null when there are none.
        npsBottomDialogPresenter.onCloseDialogClick(npsEvent = npsEvents.firstOrNull())
        // closedByButton is true for the close button and false for a tap on the dim backdrop.
        onCloseClick(npsData = npsData?.copy(isClosedByButton = closedByButton))
        closeDialog()
        removeTargetOnLayoutChangeListener()
    }

    private fun initDimView() {
        val initValues = dimViewInitValues
        val dimView = findViewById<View>(R.id.dialog_bottom_nps_dim)

        dimView.setOnClickListener {
            handleCloseDialogClick(closedByButton = false)
        }
        dimView.setHeightEqualTo(targetView = initValues.target)
        dimView.alpha = initValues.dimAlpha

        // When the target is already the parent, no move is needed.
        if (initValues.target == parent) return

        // Need to re-attach NpsBottomDialog to targetView, so that it can overlay it
        reAttachNpsToTargetView(targetView = initValues.target)
    }

    private fun reAttachNpsToTargetView(targetView: ViewGroup?) {
        try {
            // Save NpsViewListener to support it after re-attaching
            npsViewListenerOnReattach = WeakReference(npsViewListener)
            // Kept in a local because detaching during removeView nulls the field.
            val appReviewHandlerOnReattach = npsAppReviewHandler

            (parent as? ViewGroup)?.removeView(this)

            if (parent == null) {
                // Added as the last child, so it draws above the target's other children.
                targetView?.addView(this, targetView.childCount)
            } else {
                (parent as? ViewGroup)?.addView(this)
            }
            npsAppReviewHandler = appReviewHandlerOnReattach
        } catch (e: Exception) {
            // On failure the view may be left removed from its old parent and not added to the
            // target.
            Logger.d(TAG, "Failed to reattach view: $this")
        }
    }

    // Held weakly, so the listener may already be collected when onAttachedToWindow runs, and then
    // nothing is restored.
    private var npsViewListenerOnReattach: WeakReference<NpsViewListener?>? = null

    private fun View.setHeightEqualTo(targetView: ViewGroup?) {
        if (targetView == null) return
        when {
            // If the target is already laid out, its height is copied now, for example 1200 px
            // gives a 1200 px dim view; otherwise the listener copies the height after the
            // target's next layout.
            targetView.height > 0 -> layoutParams.height = targetView.height
            else -> targetView.addOnLayoutChangeListener(targetOnLayoutChangeListener)
        }
    }

    private fun removeTargetOnLayoutChangeListener() {
        // Only the listener on the current target is removed, which start() may have replaced.
        dimViewInitValues.target?.removeOnLayoutChangeListener(targetOnLayoutChangeListener)
    }

    override fun attach(activity: Activity) {
        // Empty implementation as the interface requires
    }

    override fun detach() {
        // Empty implementation as the interface requires
    }

    inner class TargetOnLayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            // Each layout of the target copies its height to the dim view; a null view leaves it
            // unchanged.
            findViewById<View>(R.id.dialog_bottom_nps_dim)?.layoutParams?.height = v?.height ?: return
        }
    }
}

private val TAG: String = Logger.makeLogTag("NpsBottomDialog")
/**
 * Used by getNpsEvents to split the nps_events attribute.
 */
private const val NPS_EVENT_SEPARATOR = ","

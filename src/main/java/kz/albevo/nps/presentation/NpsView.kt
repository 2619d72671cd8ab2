/*
 * A FrameLayout that hosts the NPS survey and acts as its own LifecycleOwner, so it can observe
 * the presenter's LiveData without an activity or fragment. The presenter and keyboard manager
 * come from Koin, and the page and event names may come from XML attributes. setNpsConfig is
 * expected before attach, because onAttachedToWindow starts loading and the presenter builds
 * states only from that config. Attaching starts observing and requests a load. Detaching cancels
 * the presenter, releases listeners and destroys the lifecycle. Presenter events become
 * NpsViewListener callbacks carrying NpsAnalyticsData, and in-app review calls.
 */
package kz.albevo.nps.presentation

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.nps.R
import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.model.NpsKind
import kz.albevo.nps.presentation.bottomdialog.DetachListener
import kz.albevo.nps.presentation.common.NpsViewCloseHandler
import kz.albevo.nps.presentation.model.LoadNpsStatus
import kz.albevo.nps.presentation.model.NpsAnswerSendStatus
import kz.albevo.nps.presentation.model.NpsViewCloseType
import kz.albevo.nps.presentation.model.PresentationConfig
import kz.albevo.nps.presentation.model.RateAndNpsData
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeListener
import kz.albevo.sdk.util.kotlin.KeyboardVisibilityChangeManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Splits the nps_events attribute, so "a,b" becomes [a, b]. Nothing is trimmed, so spaces stay
 * part of the names.
 */
private const val NPS_EVENT_SEPARATOR = ","

/**
 * isForceShow is fixed at construction and passed to every load request. XML inflation uses the
 * shorter constructor forms, which leave it false.
 */
class NpsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val isForceShow: Boolean = false
) : FrameLayout(context, attrs, defStyleAttr), KoinComponent, LifecycleOwner {

    /**
     * Starts at CREATED. observeLiveData raises it to RESUMED before registering observers, and
     * removeLiveDataObservers sets DESTROYED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Both injected values are lazy, so they are first resolved by setNpsConfig,
     * setOnKeyboardVisibilityChangeListener or attach, whichever comes first.
     */
    private val keyboardVisibilityChangeManager: KeyboardVisibilityChangeManager by inject()
    private val presenter: NpsContract.Presenter by inject()
    /**
     * Read once from XML. Used when setNpsConfig receives a null page.
     */
    private val defaultPage: String? = getPage(attrs)
    /**
     * Inflated without a parent and added in init. setLayoutTransition forwards transitions to it.
     */
    private val mainView = View.inflate(context, R.layout.layout_nps_view, null) as ViewGroup

    private lateinit var presentationConfig: PresentationConfig

    /**
     * The listener and handler are cleared on detach. Every use goes through ?., so events that
     * arrive before a setter runs or after detach are dropped.
     */
    private var npsViewListener: NpsViewListener? = null
    private var npsAppReviewHandler: NpsAppReviewHandler? = null
    private var npsDetachListener: NpsDetachListener? = null
    private var dialogView: View? = null
    private var detachListener: DetachListener? = null
    /**
     * Parsed from XML during construction. setNpsEvents can replace it before the next attach.
     */
    private var npsEvents = getNpsEvents(attrs)
    /**
     * Last non-null screen name from the presenter. Stays empty until one is reported.
     */
    private var currentScreen: String = ""

    init {
        addView(mainView)
    }

    /**
     * Observers are registered before the load request, so the lifecycle is already RESUMED when
     * results arrive. The request itself depends on isFirstTime.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeLiveData()
        if (isFirstTime) {
            presenter.onAttach(npsEvents, isForceShow)
        }
    }

    /**
     * The order is: remove the keyboard listener, drop the view listeners, cancel the presenter,
     * notify the host's detach listener, remove observers, and finally notify the dialog
     * DetachListener. The presenter's Job is cancelled here, so results still in flight are not
     * delivered.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        keyboardVisibilityChangeManager.removeKeyboardVisibilityChangeListener(rootView)
        npsViewListener = null
        npsAppReviewHandler = null
        presenter.onDetach()
        npsDetachListener?.onDetached()
        npsDetachListener = null
        removeLiveDataObservers()
        detachListener?.onDetached()
        detachListener = null
    }

    /**
     * Transitions apply to mainView, which holds the content, as well as to this frame.
     */
    override fun setLayoutTransition(transition: LayoutTransition?) {
        mainView.layoutTransition = transition
        super.setLayoutTransition(transition)
    }

    /**
     * Builds the config with this view as the target, and with npsPage falling back to the XML
     * page. The config goes straight to the presenter, which also resolves the injected presenter.
     * dialogView and detachListener are kept for closing and for detaching.
     */
    fun setNpsConfig(
        npsKind: NpsKind,
        appReviewData: AppReviewData,
        npsPage: String?,
        dialogView: View?,
        answerParams: Map<String, String>? = null,
        shouldAnimateLayoutChanges: Boolean = true,
        detachListener: DetachListener? = null
    ) {
        presentationConfig = PresentationConfig(
            this,
            npsKind,
            appReviewData,
            npsPage ?: defaultPage,
            dialogView,
            shouldAnimateLayoutChanges
        )
        presenter.onConfigSet(presentationConfig, answerParams)
        this.dialogView = dialogView
        this.detachListener = detachListener
    }

    fun setNpsViewListener(npsViewListener: NpsViewListener) {
        this.npsViewListener = npsViewListener
    }

    fun setInAppReviewHandler(npsAppReviewHandler: NpsAppReviewHandler) {
        this.npsAppReviewHandler = npsAppReviewHandler
    }

    fun setDetachListener(npsDetachListener: NpsDetachListener) {
        this.npsDetachListener = npsDetachListener
    }

    /**
     * Affects only loads requested by a later attach.
     */
    fun setNpsEvents(npsEvents: List<String>) {
        this.npsEvents = npsEvents
    }

    fun getScreenName(): String {
        return currentScreen
    }

    /**
     * onDetachedFromWindow removes the listener registered for rootView.
     */
    internal fun setOnKeyboardVisibilityChangeListener(onKeyboardVisibilityChangeListener: KeyboardVisibilityChangeListener) {
        keyboardVisibilityChangeManager.setKeyboardVisibilityChangeListener(
            rootView,
            onKeyboardVisibilityChangeListener
        )
    }

    /**
     * Reads the presenter's latest view data directly. Returns null before a load has succeeded.
     */
    internal fun getNpsData(): NpsAnalyticsData? =
        presenter.getNpsViewDataLiveData().value?.npsData?.toNpsAnalyticsData()

    /**
     * The close, rate, change-rating, in-app review, both thanks events and preset-click events
     * use observeOnce. Load status, send click, answer status and screen name use observeNonNull.
     */
    private fun observeLiveData() {
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        observeNonNull(
            presenter.getLoadNpsStatusLiveData(),
            this,
            this::handleLoadNpsStatus
        )
        observeOnce(
            presenter.getCloseNpsLiveData(),
            this
        ) { closeType ->
            handleCloseNps(closeType)
        }
        observeNonNull(
            presenter.getSendClickLiveData(),
            this,
            this::handleSendClick
        )
        observeNonNull(
            presenter.getNpsAnswerSendStatusLiveData(),
            this,
            this::handleNpsAnswerSendStatus
        )
        observeOnce(
            presenter.getNpsRateLiveData(),
            this
        ) { npsViewListener?.onRateClick(it) }
        observeOnce(
            presenter.getChangeRatingEventLiveData(),
            this
        ) { npsViewListener?.onChangeRatingClick() }
        observeOnce(
            presenter.getShowInAppReviewLiveData(),
            this
        ) { npsAppReviewHandler?.initInAppReview() }
        observeOnce(
            presenter.getShownThanksReviewLiveData(),
            this
        ) { npsViewListener?.onNpsThanksReviewShown() }
        observeOnce(
            presenter.getClickThanksReviewLiveData(),
            this
        ) { handleClickThanksReview() }
        observeOnce(
            presenter.getSendPresetClickLiveData(),
            this
        ) { npsViewListener?.onSendPresetClick(it) }
        observeNonNull(
            presenter.getCurrentScreenNameLiveData(),
            this
        ) {
            currentScreen = it
        }
    }

    /**
     * Moves to DESTROYED first. Each listed LiveData then drops every observer tied to this owner.
     */
    private fun removeLiveDataObservers() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        presenter.getLoadNpsStatusLiveData().removeObservers(this)
        presenter.getCloseNpsLiveData().removeObservers(this)
        presenter.getNpsRateLiveData().removeObservers(this)
        presenter.getChangeRatingEventLiveData().removeObservers(this)
        presenter.getShowInAppReviewLiveData().removeObservers(this)
        presenter.getShownThanksReviewLiveData().removeObservers(this)
        presenter.getClickThanksReviewLiveData().removeObservers(this)
        presenter.getSendPresetClickLiveData().removeObservers(this)
        presenter.getCurrentScreenNameLiveData().removeObservers(this)
    }

    /**
     * Error and Empty both map to onNpsUnavailable, so the listener cannot tell them apart.
     */
    private fun handleLoadNpsStatus(loadNpsStatus: LoadNpsStatus) {
        when (loadNpsStatus) {
            is LoadNpsStatus.Success ->
                npsViewListener?.onNpsShown(loadNpsStatus.npsData.toNpsAnalyticsData())
            is LoadNpsStatus.Error, is LoadNpsStatus.Empty ->
                npsViewListener?.onNpsUnavailable()
        }
    }

    /**
     * A new NpsViewCloseHandler is built for each close, using the current dialogView and
     * listener.
     */
    private fun handleCloseNps(closeType: NpsViewCloseType) {
        NpsViewCloseHandler(this, dialogView, closeType, npsViewListener).close()
    }

    /**
     * If no view data had loaded, the listener receives null instead of analytics.
     */
    private fun handleSendClick(rateAndNpsData: RateAndNpsData) {
        npsViewListener?.onSendClick(rateAndNpsData.npsData?.toNpsAnalyticsData(rateAndNpsData.rate))
    }

    /**
     * Success adds status.answerId as responseId, while error passes none. Both pass null when no
     * view data had loaded.
     */
    private fun handleNpsAnswerSendStatus(npsAnswerSendStatus: NpsAnswerSendStatus) {
        when (npsAnswerSendStatus) {
            is NpsAnswerSendStatus.NpsAnswerSuccess ->
                npsViewListener?.onSendAnswerSuccess(npsAnswerSendStatus.rateAndNpsData.npsData?.toNpsAnalyticsData(
                    npsAnswerSendStatus.rateAndNpsData.rate,
                    npsAnswerSendStatus.status.answerId,
                    npsAnswerSendStatus.preset,
                    npsAnswerSendStatus.chosenAnswerIds
                ))
            is NpsAnswerSendStatus.NpsAnswerError ->
                npsViewListener?.onSendAnswerError(npsAnswerSendStatus.rateAndNpsData.npsData?.toNpsAnalyticsData(
                    npsAnswerSendStatus.rateAndNpsData.rate,
                    preset = npsAnswerSendStatus.preset,
                    chosenAnswerIds = npsAnswerSendStatus.chosenAnswerIds
                ))
        }
    }

    /**
     * The listener is told first, then the review is opened.
     */
    private fun handleClickThanksReview() {
        npsViewListener?.onNpsThanksReviewButtonClicked()
        npsAppReviewHandler?.openAppReview()
    }

    /**
     * Runs during construction. Each attribute reader obtains and recycles its own TypedArray.
     */
    private fun getPage(attrs: AttributeSet?): String? {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.NpsView, 0, 0)
        val page = array.getString(R.styleable.NpsView_npsPageName)
        array.recycle()
        return page
    }

    /**
     * A missing attribute gives an empty list, so the presenter's load receives a null event.
     */
    private fun getNpsEvents(attrs: AttributeSet?): List<String> {
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.NpsView, 0, 0)
        val npsEvents = array.getString(R.styleable.NpsView_nps_events)?.split(NPS_EVENT_SEPARATOR)
        array.recycle()
        return npsEvents ?: emptyList()
    }

    /**
     * Initialized during construction, so it is true by the first attach.
     */
    private var isFirstTime = true

    /**
     * Maps positionally into NpsAnalyticsData. Rating, responseId, preset and chosen ids default
     * to empty when not given.
     */
    private fun NpsData.toNpsAnalyticsData(
        rating: Int? = null,
        responseId: String? = null,
        preset: String? = null,
        chosenAnswerIds: Set<String> = emptySet()
    ): NpsAnalyticsData = NpsAnalyticsData(
        questionType,
        questionId,
        rating,
        responseId,
        preset,
        chosenAnswerIds
    )
}

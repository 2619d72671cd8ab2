/*
 * Drives an NPS survey. It loads survey data through a use case, turns results into LiveData
 * events for the view, and hands screen navigation to a view state machine chosen by the survey
 * kind. onConfigSet stores the kind, answer params and page, and builds the StateFactory. onAttach
 * then loads on ioContext, and the load callbacks post results back on uiContext. User actions
 * store the rate, preset, chosen ids or placeholder in repositories and launch answer sending. The
 * latest view data and rate held in LiveData double as the source of question id, type and rate.
 */
package kz.albevo.nps.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.nps.domain.model.AdditionalAnswerParams
import kz.albevo.nps.domain.model.AnswerSendStatus
import kz.albevo.nps.domain.model.AppReviewData
import kz.albevo.nps.domain.model.NpsAnalyticsData
import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.model.NpsKind
import kz.albevo.nps.domain.repository.NpsAppReviewRepository
import kz.albevo.nps.domain.repository.NpsRateRepository
import kz.albevo.nps.domain.repository.NpsStateDataRepository
import kz.albevo.nps.domain.usecase.AppReviewUseCase
import kz.albevo.nps.domain.usecase.LoadNpsPresenter
import kz.albevo.nps.domain.usecase.LoadNpsUseCase
import kz.albevo.nps.domain.usecase.SendNpsAnswerPresenter
import kz.albevo.nps.domain.usecase.SendNpsAnswerUseCase
import kz.albevo.nps.domain.viewstate.EmojiReplaceableViewStateMachine
import kz.albevo.nps.domain.viewstate.EmojiViewStateMachine
import kz.albevo.nps.domain.viewstate.NumbersPresetsFreeViewStateMachine
import kz.albevo.nps.domain.viewstate.NumbersViewStateMachine
import kz.albevo.nps.domain.viewstate.State
import kz.albevo.nps.domain.viewstate.StateNavigator
import kz.albevo.nps.domain.viewstate.ViewStateMachine
import kz.albevo.nps.presentation.localization.SimpleLocaleHelper
import kz.albevo.nps.presentation.mapper.NpsViewDataMapper
import kz.albevo.nps.presentation.model.LoadNpsStatus
import kz.albevo.nps.presentation.model.NpsAnswerSendStatus
import kz.albevo.nps.presentation.model.NpsViewCloseType
import kz.albevo.nps.presentation.model.NpsViewData
import kz.albevo.nps.presentation.model.PresentationConfig
import kz.albevo.nps.presentation.model.RateAndNpsData
import kz.albevo.nps.presentation.state.StateFactory
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull

/**
 * Page sent with answers when the config gives no page.
 */
private const val DEFAULT_PAGE = "advert"
/**
 * Question id used in requests and analytics before any view data has loaded.
 */
private const val NO_QUESTION_ID = ""
/**
 * Rate reported when no rate has been chosen yet.
 */
private const val EMPTY_RATE = 0
/**
 * Question type reported when view data or its npsData is absent.
 */
private const val NPS_QUESTION_TYPE_UNDEFINED = "undefined"

/**
 * One instance plays every role. It is the presenter given to both use cases, the navigator given
 * to the state machines, and the action listener and close callback given to the StateFactory. The
 * coroutine contexts default to Dispatchers.Main and Dispatchers.IO.
 */
internal class NpsPresenter(
        private val loadNpsUseCase: LoadNpsUseCase,
        private val sendNpsAnswerUseCase: SendNpsAnswerUseCase,
        private val appReviewUseCase: AppReviewUseCase,
        private val npsRateRepository: NpsRateRepository,
        private val npsStateDataRepository: NpsStateDataRepository,
        private val npsAppReviewRepository: NpsAppReviewRepository,
        private val npsViewDataMapper: NpsViewDataMapper,
        private val simpleLocaleHelper: SimpleLocaleHelper,
        private val iconProvider: NpsIconProvider,
        private val uiContext: CoroutineContext = Dispatchers.Main,
        private val ioContext: CoroutineContext = Dispatchers.IO,
) : NpsContract.Presenter, CoroutineScope, LoadNpsPresenter, SendNpsAnswerPresenter, StateNavigator {

    /**
     * Parent of every coroutine launched here. Cancelling it in onDetach cancels pending loads,
     * sends and UI posts together, and any launch after that is cancelled before its body runs.
     */
    private val scopeJob = Job()
    /**
     * A plain launch runs on uiContext. launch(ioContext) swaps only the dispatcher, so scopeJob
     * stays the parent of IO work too.
     */
    override val coroutineContext: CoroutineContext
        get() = uiContext + scopeJob

    /**
     * Null until onConfigSet runs. getNavigationHandler throws if it is still null.
     */
    private var npsKind: NpsKind? = null
    /**
     * Extra key-value pairs forwarded with every stored rate through AdditionalAnswerParams. May
     * be null.
     */
    private var answerParams: Map<String, String>? = null

    /**
     * Replaced by config.page in onConfigSet, or reset to DEFAULT_PAGE when that page is null.
     */
    private var page: String = DEFAULT_PAGE

    /**
     * Each event has its own LiveData, written through value. Use-case callbacks first relaunch on
     * uiContext before writing.
     */
    private val loadNpsStatusLiveData = TorvilioMutableLiveData<LoadNpsStatus>()
    private val closeNps = TorvilioMutableLiveData<NpsViewCloseType>()
    private val sendClickLiveData = TorvilioMutableLiveData<RateAndNpsData>()
    private val sendPresetClickedLiveData = TorvilioMutableLiveData<NpsAnalyticsData>()
    private val npsAnswerSendStatusLiveData = TorvilioMutableLiveData<NpsAnswerSendStatus>()
    /**
     * Last mapped view data. getQuestionId, getNpsQuestionType and getRateAndNpsData read it back,
     * so before a load they fall back to the constants above.
     */
    private val npsViewDataLiveData = TorvilioMutableLiveData<NpsViewData>()
    /**
     * Last chosen rate, read back by getRateAndNpsData for send events and answer results.
     */
    private val npsRateLiveData = TorvilioMutableLiveData<Int>()
    private val changeRatingEventLiveData = TorvilioMutableLiveData<Unit>()
    private val showInAppReviewLiveData = TorvilioMutableLiveData<Unit>()
    private val shownThanksReviewLiveData = TorvilioMutableLiveData<Unit>()
    private val clickThanksReviewLiveData = TorvilioMutableLiveData<Unit>()
    private val currentScreenNameLiveData = TorvilioMutableLiveData<String>()


    /**
     * Null until onConfigSet runs. While it is null, onNpsLoadSuccess and goToState show no state.
     */
    private var stateFactory: StateFactory? = null

    override fun getLoadNpsStatusLiveData(): LiveData<LoadNpsStatus> = loadNpsStatusLiveData

    override fun getCloseNpsLiveData(): LiveData<NpsViewCloseType> = closeNps

    override fun getSendClickLiveData(): LiveData<RateAndNpsData> = sendClickLiveData

    override fun getSendPresetClickLiveData(): LiveData<NpsAnalyticsData> = sendPresetClickedLiveData

    override fun getNpsAnswerSendStatusLiveData(): LiveData<NpsAnswerSendStatus> =
        npsAnswerSendStatusLiveData

    override fun getNpsViewDataLiveData(): LiveData<NpsViewData> = npsViewDataLiveData

    override fun getNpsRateLiveData(): LiveData<Int> = npsRateLiveData

    override fun getChangeRatingEventLiveData(): LiveData<Unit> = changeRatingEventLiveData

    override fun getShowInAppReviewLiveData(): LiveData<Unit> = showInAppReviewLiveData

    override fun getShownThanksReviewLiveData(): LiveData<Unit> = shownThanksReviewLiveData

    override fun getClickThanksReviewLiveData(): LiveData<Unit> = clickThanksReviewLiveData

    override fun getCurrentScreenNameLiveData(): LiveData<String> = currentScreenNameLiveData

    /**
     * Loading runs on ioContext. The use case receives this presenter so it can call
     * onNpsLoadSuccess or onNpsLoadError.
     */
    override fun onAttach(npsEvents: List<String>, isForceShow: Boolean) {
        launch(ioContext) {
            loadNpsUseCase.execute(
                presenter = this@NpsPresenter,
                npsEvent = npsEvents.firstOrNull(),
                isForceShow = isForceShow
            )
        }
    }

    /**
     * After this call the Job stays cancelled, so this instance launches no further work.
     */
    override fun onDetach() {
        scopeJob.cancel()
    }

    /**
     * The in-app review settings are written first, then the StateFactory is rebuilt around
     * config.view. Calling this again replaces the kind, params, factory and page.
     */
    override fun onConfigSet(config: PresentationConfig, answerParams: Map<String, String>?) {
        npsKind = config.npsKind
        this.answerParams = answerParams

        setUpInAppRepository(config.appReviewData)
        initStateFactory(config)

        page = config.page ?: DEFAULT_PAGE
    }

    /**
     * The rate is saved on ioContext together with the question id, page and answerParams. The
     * LiveData is set at once on the calling thread, so the view's listener and a later
     * getRateAndNpsData see the new rate even before the save ends.
     */
    override fun onRateButtonClicked(rate: Int) {
        launch(ioContext) {
            npsRateRepository.setRate(rate, getAdditionalAnswerParams())
        }
        npsRateLiveData.value = rate
    }

    /**
     * Sending starts on ioContext while the click event is posted right away with the current data
     * and rate. For example, the rate is 4 after onRateButtonClicked(4), or 0 if no rate was
     * chosen.
     */
    override fun onCommentSendClicked(comment: String) {
        sendNpsAnswer(comment = comment)
        sendClickLiveData.value = getRateAndNpsData()
    }

    /**
     * The preset is saved before sending so that the result callbacks can read it back, and it is
     * sent as the comment. The analytics event gets no rating.
     */
    override fun onPresetSendClicked(presetValue: String) {
        savePreset(presetValue)
        sendNpsAnswer(comment = presetValue)
        sendPresetClickedLiveData.value = NpsAnalyticsData(
            questionType = getNpsQuestionType(),
            questionId = getQuestionId(),
            preset = presetValue
        )
    }

    /**
     * The chosen ids are saved before sending so that the result callbacks can report them. This
     * analytics event also carries the current rate.
     */
    override fun onPresetSendClicked(chosenAnswerIds: Set<String>, comment: String?) {
        saveChosenAnswerIds(chosenAnswerIds)
        sendNpsAnswer(chosenAnswerIds, comment)
        sendPresetClickedLiveData.value = NpsAnalyticsData(
            questionType = getNpsQuestionType(),
            questionId = getQuestionId(),
            rating = getRateAndNpsData().rate,
            chosenAnswerIds = chosenAnswerIds
        )
    }

    override fun onChangeRatingClicked() {
        changeRatingEventLiveData.value = Unit
    }

    override fun onThanksReviewShown() {
        shownThanksReviewLiveData.value = Unit
    }

    override fun onThanksReviewButtonClicked() {
        clickThanksReviewLiveData.value = Unit
    }

    /**
     * Saves the preset and the comment placeholder only. Sending happens later through
     * onCommentSendClicked.
     */
    override fun onWriteCommentClicked(commentPlaceholder: String, presetValue: String) {
        savePreset(presetValue)
        npsStateDataRepository.setCommentPlaceholder(commentPlaceholder)
    }

    override fun onPresetChosen(presetValue: String) {
        savePreset(presetValue)
    }

    /**
     * The loader runs under ioContext, so all LiveData writes move onto uiContext. If the data
     * says not to show and isForceShow is false, only Empty is posted. Otherwise the order is:
     * Success status, mapped view data, optional in-app review prompt, then the first state. View
     * data is set before the state machine starts, so question id and type are already available
     * to it.
     */
    override fun onNpsLoadSuccess(npsData: NpsData, isForceShow: Boolean) {
        launch {
            if (!npsData.shouldShow && !isForceShow) {
                loadNpsStatusLiveData.value = LoadNpsStatus.Empty
                return@launch
            }
            loadNpsStatusLiveData.value = LoadNpsStatus.Success(npsData)

            val npsViewData = npsViewDataMapper.mapToNpsViewData(npsData)
            npsViewDataLiveData.value = npsViewData

            if (npsAppReviewRepository.isInAppReviewEnabled()) {
                showInAppReviewLiveData.value = Unit
            }

            // Skipped when onConfigSet never ran. The state machine is picked from npsKind, and
            // the flow starts from State.Empty. If makeNpsState returns null, nothing is shown.
            stateFactory?.run {
                setViewStateNavigationHandler(getNavigationHandler(), npsViewData)
                makeNpsState(State.Empty)?.onShow()
            }
        }
    }

    /**
     * The exception is not passed on, so the view only learns that loading failed.
     */
    override fun onNpsLoadError(error: Exception) {
        launch {
            loadNpsStatusLiveData.value = LoadNpsStatus.Error
        }
    }

    /**
     * Rate and view data are read from LiveData at this moment, and preset and chosen ids from the
     * repository. A failed read of the ids gives an empty set.
     */
    override fun onSendAnswerSuccess(status: AnswerSendStatus) {
        launch {
            npsAnswerSendStatusLiveData.value = NpsAnswerSendStatus.NpsAnswerSuccess(
                rateAndNpsData = getRateAndNpsData(),
                status = status,
                preset = npsStateDataRepository.getPreset().getOrNull(),
                chosenAnswerIds = when (val chosenIdsResult =
                    npsStateDataRepository.getChosenAnswerIds()) {
                    is Response.Success -> chosenIdsResult.result
                    is Response.Error -> emptySet()
                },
            )
        }
    }

    /**
     * Same fields as the success case, but without a send status.
     */
    override fun onSendAnswerError(error: Exception) {
        launch {
            npsAnswerSendStatusLiveData.value = NpsAnswerSendStatus.NpsAnswerError(
                rateAndNpsData = getRateAndNpsData(),
                preset = npsStateDataRepository.getPreset().getOrNull(),
                chosenAnswerIds = when (val chosenIdsResult =
                    npsStateDataRepository.getChosenAnswerIds()) {
                    is Response.Success -> chosenIdsResult.result
                    is Response.Error -> emptySet()
                },
            )
        }
    }

    override fun onCloseNpsDelayed() {
        closeNps.value = NpsViewCloseType.Delay
    }

    override fun onCloseNps() {
        closeNps.value = NpsViewCloseType.Normal
    }

    /**
     * Called by the state machines to move to another screen. Does nothing until stateFactory
     * exists.
     */
    override fun goToState(state: State) {
        stateFactory?.makeNpsState(state)?.onShow()
    }

    /**
     * Undoes the placeholder stored by onWriteCommentClicked.
     */
    override fun onCommentClosed() {
        npsStateDataRepository.clearCommentPlaceholder()
    }

    /**
     * A null name is posted as it is. NpsView observes with observeNonNull and ignores it.
     */
    override fun onScreenOpened(screenName: String?) {
        currentScreenNameLiveData.value = screenName
    }

    private fun setUpInAppRepository(appReviewData: AppReviewData) {
        npsAppReviewRepository.setIsInAppReviewEnabled(appReviewData.isInAppReviewEnabled)
        npsAppReviewRepository.setMinRateForSendAppReview(appReviewData.minRateForSendAppReview)
    }

    /**
     * A new factory is built on every config. The presenter passes itself as both listener and
     * close callback, so the state screens report back here.
     */
    private fun initStateFactory(config: PresentationConfig) {
        stateFactory = StateFactory(
            npsView = config.view,
            shouldAnimateLayoutChanges = config.shouldAnimateLayoutChanges,
            npsActionListener = this,
            closeNpsCallback = this,
            simpleLocaleHelper = simpleLocaleHelper,
            npsStateDataRepository = npsStateDataRepository,
            iconProvider = iconProvider
        )
    }

    /**
     * Emojis and EmojisRedesigned share EmojiViewStateMachine, and the redesigned kind sets
     * isRedesigned. Only Numbers and EmojisReplaceable receive the state repository. A null kind,
     * or any kind not listed, throws IllegalArgumentException.
     */
    private fun getNavigationHandler(): ViewStateMachine {
        return when (npsKind) {
            NpsKind.Numbers -> NumbersViewStateMachine(
                stateNavigator = this,
                npsStateDataRepository = npsStateDataRepository,
                appReviewUseCase = appReviewUseCase
            )
            NpsKind.EmojisReplaceable -> EmojiReplaceableViewStateMachine(
                stateNavigator = this,
                npsStateDataRepository = npsStateDataRepository,
                appReviewUseCase = appReviewUseCase
            )
            NpsKind.Emojis -> EmojiViewStateMachine(
                stateNavigator = this,
                appReviewUseCase = appReviewUseCase
            )
            NpsKind.EmojisRedesigned -> EmojiViewStateMachine(
                stateNavigator = this,
                appReviewUseCase = appReviewUseCase,
                isRedesigned = true
            )
            NpsKind.NumbersPresetsFree -> NumbersPresetsFreeViewStateMachine(
                stateNavigator = this,
                appReviewUseCase = appReviewUseCase
            )
            else -> throw IllegalArgumentException("NpsKind cannot be null")
        }
    }

    /**
     * Built fresh on each rate save, so the question id reflects the view data current at that
     * moment.
     */
    private fun getAdditionalAnswerParams(): AdditionalAnswerParams {
        return AdditionalAnswerParams(
            questionId = getQuestionId(),
            page = page,
            answerParams = answerParams
        )
    }

    private fun getNpsQuestionType(): String = npsViewDataLiveData.value?.npsData?.questionType ?: NPS_QUESTION_TYPE_UNDEFINED

    private fun getQuestionId(): String = npsViewDataLiveData.value?.questionId ?: NO_QUESTION_ID

    /**
     * Example: after a load and onRateButtonClicked(3), npsData is the loaded data and rate is 3.
     * Before either, npsData is null and rate is 0.
     */
    private fun getRateAndNpsData(): RateAndNpsData {
        return RateAndNpsData(
            npsData = npsViewDataLiveData.value?.npsData,
            rate = npsRateLiveData.value ?: EMPTY_RATE
        )
    }

    /**
     * The defaults send no chosen ids and no comment. This presenter is passed to the use case so
     * it can call the result callbacks above.
     */
    private fun sendNpsAnswer(
        chosenAnswerIds: Set<String> = setOf(),
        comment: String? = null,
    ) {
        launch(ioContext) {
            sendNpsAnswerUseCase.execute(
                presenter = this@NpsPresenter,
                chosenAnswerIds = chosenAnswerIds,
                comment = comment
            )
        }
    }

    private fun savePreset(presetValue: String) {
        npsStateDataRepository.setPreset(presetValue)
    }

    private fun saveChosenAnswerIds(chosenAnswerIds: Set<String>) {
        npsStateDataRepository.setChosenAnswerIds(chosenAnswerIds)
    }

}

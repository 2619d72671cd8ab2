/*
 * Runs the claim flow for an advert. onStart stores the advert id and analytics data, checks
 * connectivity and can load the reason list on the IO context, publishing progress, the reasons or
 * an error snack bar through LiveData. Picking a reason either asks for a comment or sends the
 * claim directly, and sendClaimReason posts it and handles the result back on the UI context.
 * Success, field validation errors and other failures map to snack bars, validation events and
 * dialog-dismiss signals, and every analytics event reuses the one mutable claimAnalyticsData.
 * onStart must run first for sends that rely on the default advertId.
 */
package kz.dalbebex.claims.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.custom_snack_bar.model.MultiLineSnackBarData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.data.model.ClaimAnalyticsModel
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.domain.ClaimsRepository
import kz.dalbebex.claims.domain.model.ClaimReasonSendResponse
import kz.dalbebex.claims.presentation.listeners.ClaimReasonSelectionListener
import kz.dalbebex.claims.presentation.model.ClaimEvents
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.toStringOrNull

/**
 * handleErrorSendResponse compares ResponseException.apiErrorCode with this value; a match skips
 * the generic error snack bar and shows the success snack bar instead.
 */
private const val CLAIM_LIMIT_ERROR = 1000

/**
 * Key looked up in the error's apiRawData map; a non-blank value under it is published on
 * claimValidationErrorLiveData instead of closing the dialogs.
 */
private const val KEY_REASON_ERROR_TEXT = "reasonText"

internal class ClaimReasonListViewModel(
    private val claimsRepository: ClaimsRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val resourceManager: ResourceManager,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), ClaimReasonSelectionListener {

    /**
     * Null until onStart sets it; it is used both for the reason-list request and as the default
     * advertId of sendClaimReason.
     */
    private var advertId: String? = null

    /**
     * All three analytics events share this object, and the success and error paths write claimId,
     * reason and error into it in place, so a field set by one event is still there on later
     * events.
     */
    private var claimAnalyticsData: ClaimAnalyticsData? = null

    private val mutableClaimReasonsLiveData = MutableLiveData<List<ClaimReason>>()
    private val mutableProgressStatusLiveData = MutableLiveData<Boolean>()
    private val mutableClaimReasonSelectedLiveData = MutableLiveData<Event<ClaimEvents>>()
    private val mutableSnackBarLiveData = MutableLiveData<Event<SnackBarData>>()
    private val mutableClaimErrorLiveData = MutableLiveData<Event<Int>>()
    private val mutableClaimValidationErrorLiveData = MutableLiveData<Event<String>>()
    private val mutableDismissReasonListDialogLiveData = TorvilioMutableLiveData<Unit>()
    private val mutableDismissReasonCommentDialogLiveData = TorvilioMutableLiveData<Unit>()

    val claimReasonsLiveData: LiveData<List<ClaimReason>> = mutableClaimReasonsLiveData
    val progressStatusLiveData: LiveData<Boolean> = mutableProgressStatusLiveData
    val claimErrorLiveData: LiveData<Event<Int>> = mutableClaimErrorLiveData
    val claimReasonSelectedLiveData: LiveData<Event<ClaimEvents>> = mutableClaimReasonSelectedLiveData
    val claimSnackBarLiveData: LiveData<Event<SnackBarData>> = mutableSnackBarLiveData
    val claimValidationErrorLiveData: LiveData<Event<String>> = mutableClaimValidationErrorLiveData
    val dismissReasonListDialogLiveData: LiveData<Unit> = mutableDismissReasonListDialogLiveData
    val dismissReasonCommentDialogLiveData: LiveData<Unit> = mutableDismissReasonCommentDialogLiveData

    /**
     * Example: a reason with isCommentRequired true yields OpenCommentScreen so text can be
     * collected before sending; any other reason yields SendClaim carrying the same reason.
     */
    override fun onClaimReasonSelected(claimReasonData: ClaimReason) {
        val event = if (claimReasonData.isCommentRequired) {
            ClaimEvents.OpenCommentScreen(claimReasonData)
        } else {
            ClaimEvents.SendClaim(claimReasonData)
        }
        mutableClaimReasonSelectedLiveData.value = Event(event)
    }

    fun onStart(
        advertId: String?,
        analyticsData: ClaimAnalyticsData?,
        shouldLoadClaimList: Boolean = true
    ) {
        this.advertId = advertId
        this.claimAnalyticsData = analyticsData
        // When offline the ids above are still stored, but a red snack bar is shown, the list
        // dialog is dismissed and nothing is loaded.
        if (!Util.isOnline()) {
            mutableSnackBarLiveData.value = Event(
                SingleLineSnackBarData(
                    duration = SnackBarDuration.Short,
                    title = resourceManager.getString(R.string.bottom_card_no_internet_connection),
                    theme = SnackBarColorTheme.Red,
                    iconRes = R.drawable.ic_snack_bar_warning_24,
                )
            )
            mutableDismissReasonListDialogLiveData.value = Unit
            return
        }
        // With shouldLoadClaimList false the stored ids are refreshed but no request is made.
        if (shouldLoadClaimList) getClaimReasonsList()
    }

    /**
     * The advertId default is read from the stored field at call time, so a caller can pass
     * another id for a single send.
     */
    fun sendClaimReason(
        claimReason: ClaimReason,
        claimReasonText: String? = null,
        advertId: String? = this.advertId
    ) {
        // The repository call runs on the IO context with no progress flag; handling switches back
        // to uiContext because LiveData.value must be set on the main thread.
        launch(coroutineContextProvider.io) {
            val response = claimsRepository.sendClaim(
                advertId = advertId,
                claimReasonName = claimReason.name,
                claimText = claimReasonText
            )
            withContext(uiContext) {
                when (response) {
                    is Response.Success -> handleSuccessSendResponse(response.result)
                    is Response.Error -> handleErrorSendResponse(response.error, claimReason.name)
                }
            }
        }
    }

    /**
     * Runs on the ViewModel's main context and moves only the repository call to IO; progress is
     * cleared before either result handler runs, so it is reset on both success and error
     * responses.
     */
    private fun getClaimReasonsList() = launch {
        mutableProgressStatusLiveData.value = true
        val response = withContext(coroutineContextProvider.io) {
            claimsRepository.getReasons(advertId)
        }
        mutableProgressStatusLiveData.value = false
        when (response) {
            is Response.Success -> handleSuccessClaimListResponse(response.result)
            is Response.Error -> handleErrorClaimListResponse(response.error)
        }
    }

    private fun handleSuccessClaimListResponse(claimReasons: List<ClaimReason>) {
        mutableClaimReasonsLiveData.value = claimReasons
        // The open event fires only after reasons load, not on the offline or error paths.
        sendAdvertClaimOpenedEvent()
    }

    private fun handleErrorClaimListResponse(exception: Exception) {
        // An IOException maps to activity_claim_reason_list_error; any other exception maps to the
        // send-error string.
        val errorMessage = resourceManager.getString(getErrorClaimListText(exception))
        mutableSnackBarLiveData.value = Event(
            SingleLineSnackBarData(
                duration = SnackBarDuration.Short,
                title = errorMessage,
                theme = SnackBarColorTheme.Grey,
                iconRes = R.drawable.ic_snack_bar_warning_24
            )
        )
        closeClaimDialogs()
    }

    private fun handleSuccessSendResponse(response: ClaimReasonSendResponse) {
        closeClaimDialogs()
        mutableSnackBarLiveData.value = Event(getClaimSuccessSnackBarData())
        // The response's claimId and claimReasonKey are written into the shared analytics data
        // before the success event is sent.
        onClaimSuccessfullySentEvent(response.claimId, response.claimReasonKey)
    }

    private fun handleErrorSendResponse(exception: Exception, claimReasonName: String?) {
        // Only API errors are reported to analytics. Any error without a field message or the claim
        // limit shows a generic snack bar and closes the dialogs.
        if (exception is ResponseException) {
            // This runs before the result is shown, so a claim-limit response is reported as an
            // error event even though the user sees a success snack bar.
            sendClaimErrorEvent(exception.message, claimReasonName)
            // Example: if apiRawData holds a non-blank message under reasonText, a validation
            // event is emitted and the method returns early, leaving both dialogs open.
            val errorString = exception.apiRawData?.get(KEY_REASON_ERROR_TEXT).toStringOrNull()
            if (!errorString.isNullOrBlank()) {
                mutableClaimValidationErrorLiveData.value = Event(errorString)
                return
            } else if (exception.apiErrorCode == CLAIM_LIMIT_ERROR) {
                // Claim limit reached: shown to the user as an accepted claim
                mutableSnackBarLiveData.value = Event(getClaimSuccessSnackBarData())
                closeClaimDialogs()
                return
            }
        }
        mutableSnackBarLiveData.value = Event(
            SingleLineSnackBarData(
                duration = SnackBarDuration.Short,
                title = resourceManager.getString(R.string.claim_send_error_text),
                theme = SnackBarColorTheme.Grey,
                iconRes = R.drawable.ic_snack_bar_warning_24
            )
        )
        closeClaimDialogs()
    }

    private fun getClaimSuccessSnackBarData(): SnackBarData {
        return MultiLineSnackBarData(
            duration = SnackBarDuration.Medium,
            title = resourceManager.getString(R.string.thanks),
            theme = SnackBarColorTheme.White,
            iconRes = R.drawable.ic_snack_bar_check_24,
            description = resourceManager.getString(R.string.claim_accepted_text)
        )
    }

    private fun closeClaimDialogs() {
        // Both dismiss signals fire, comment dialog first, whichever dialog is actually showing.
        mutableDismissReasonCommentDialogLiveData.value = Unit
        mutableDismissReasonListDialogLiveData.value = Unit
    }

    private fun getErrorClaimListText(exception: Exception): Int {
        return if (exception is IOException) R.string.activity_claim_reason_list_error
        else R.string.activity_claim_reason_list_send_error
    }

    private fun sendAdvertClaimOpenedEvent() {
        // A null claimAnalyticsData gives an empty parameter list through listOfNotNull; the event
        // is still sent.
        analyticsFacade.sendEvent(
            eventName = "advert_claim_open",
            listOfNotNull(claimAnalyticsData?.let { ClaimAnalyticsModel(claimAnalyticsData = it) })
        )
    }

    private fun onClaimSuccessfullySentEvent(claimId: String?, reason: String?) {
        claimAnalyticsData?.claimId = claimId
        claimAnalyticsData?.reason = reason
        analyticsFacade.sendEvent(
            eventName = "advert_claim_success",
            listOfNotNull(claimAnalyticsData?.let { ClaimAnalyticsModel(claimAnalyticsData = it) })
        )
    }

    /**
     * Here reason is the ClaimReason name, while the success path stores the server's
     * claimReasonKey in the same field.
     */
    private fun sendClaimErrorEvent(error: String?, reason: String?) {
        claimAnalyticsData?.error = error
        claimAnalyticsData?.reason = reason
        analyticsFacade.sendEvent(
            eventName = "advert_claim_error",
            listOfNotNull(claimAnalyticsData?.let { ClaimAnalyticsModel(claimAnalyticsData = it) })
        )
    }
}

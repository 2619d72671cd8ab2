/*
 * Drives a call-order dialog: it starts in the phone-entry state, hands the entered phone and ids
 * to SaveBidUseCase on the IO context, and receives the outcome back through its own
 * OrderCallPresenter callbacks. The progress flag is shared state: a click sets it, and each of
 * onBidSaved, onBidNotSaved and onValidationFailed clears it. Results reach the UI through
 * LiveData for dialog state, navigation, errors, messages and progress. A successful save also
 * sends a "call_order" analytics event.
 */
package kz.dalbebex.ordercall.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.advert.detail.domain.usecases.SaveBidUseCase
import kz.dalbebex.ordercall.domain.OrderCallController
import kz.dalbebex.ordercall.domain.OrderCallPresenter
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.SingleLiveEvent

private const val COMPLEX_ID_KEY = "complex_id"
private const val EVENT_SCREEN_KEY = "event_screen"

class OrderCallViewModel(
    private val saveBidUseCase: SaveBidUseCase,
    private val analyticsFacade: AnalyticsFacade,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), OrderCallController, OrderCallPresenter {

    private val dialogStateLiveData = MutableLiveData<OrderCallState>()
    private val _navigationLiveData = SingleLiveEvent<OrderCallNavigation>()
    internal val navigationLiveData: LiveData<OrderCallNavigation>
        get() = _navigationLiveData
    private val _errorLiveData = SingleLiveEvent<Exception>()
    private val _messageLiveData = SingleLiveEvent<String>()
    private val _progressLiveData = MutableLiveData<Boolean>()

    val dialogStrategyLiveData: LiveData<OrderCallState>
        get() = dialogStateLiveData
    val errorLiveData: LiveData<Exception>
        get() = _errorLiveData
    val progressLiveData: LiveData<Boolean>
        get() = _progressLiveData
    val messageLiveData: LiveData<String>
        get() = _messageLiveData

    override fun onStarted() {
        dialogStateLiveData.value = OrderCallState.ShowSendPhoneDialog
    }

    override fun onPhoneSendClicked(
        userId: String,
        complexId: String,
        phone: String,
        eventScreen: String,
        isLayout: String,
        isFree: Boolean
    ) {
        // Ignore repeated clicks while a request is already in progress
        if (_progressLiveData.value == true) return

        // Set synchronously before launching, so a second click arriving before any callback is
        // rejected by the guard above.
        _progressLiveData.value = true

        // Passing this view model as the presenter means the use case reports back through
        // onBidSaved, onBidNotSaved or onValidationFailed.
        launch(coroutineContextProvider.io) {
            saveBidUseCase.onSaveBidClicked(
                userId,
                complexId,
                phone,
                eventScreen,
                isLayout,
                this@OrderCallViewModel,
                isFree
            )
        }
    }

    /**
     * Resetting to the phone dialog makes a reopened dialog start from phone entry again.
     */
    override fun onCancelButtonClicked() {
        _navigationLiveData.value = OrderCallNavigation.CloseDialog
        dialogStateLiveData.value = OrderCallState.ShowSendPhoneDialog
    }

    /**
     * The callback may run on the IO context, so LiveData updates are wrapped in launch to run in
     * the view model's own coroutine context.
     */
    override fun onBidSaved(complexId: String, eventScreen: String?, isFree: Boolean) {
        launch {
            _progressLiveData.value = false
            _navigationLiveData.value = OrderCallNavigation.CloseKeyboard
            dialogStateLiveData.value = OrderCallState.ShowSuccessDialog
        }
        // Runs outside the launch block, on the calling thread, right after the UI updates are
        // scheduled.
        sendCallOrderEvent(complexId, eventScreen, isFree)
    }

    override fun onBidNotSaved(exception: Exception) {
        launch {
            _progressLiveData.value = false
            _errorLiveData.value = exception
        }
    }

    override fun onValidationFailed(message: String) {
        launch {
            _progressLiveData.value = false
            _messageLiveData.value = message
        }
    }

    private fun sendCallOrderEvent(
        complexId: String,
        eventScreen: String?,
        isFree: Boolean
    ) {
        val parameters = mutableListOf<EventParameter>()
        // Only one of complex_id or event_screen is sent; eventScreen "card" with isFree true
        // gives event_screen=card and action_type=free.
        if (eventScreen.isNullOrEmpty()) {
            parameters.add(EventParameter(COMPLEX_ID_KEY, complexId))
        } else {
            parameters.add(EventParameter(EVENT_SCREEN_KEY, eventScreen))
        }
        if (isFree) {
            parameters.add(EventParameter("action_type", "free"))
        }

        analyticsFacade.sendEvent("call_order", parameters)
    }
}

/*
 * Runs a dialog that sends a phone number for a call-back bid. onStarted shows the phone dialog.
 * onPhoneSendClicked turns progress on and runs SaveBidUseCase on the IO context, passing this
 * view model as the presenter. The use case answers through onBidSaved, onBidNotSaved or
 * onValidationFailed, and each of these clears progress. Navigation, errors and messages go out as
 * one-shot SingleLiveEvent values, while dialog state and progress stay as persistent LiveData
 * that a recreated view reads again.
 */
package kz.dalbebex.advert.detail.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.advert.detail.domain.controller.OrderCallController
import kz.dalbebex.advert.detail.domain.presenter.OrderCallPresenter
import kz.dalbebex.advert.detail.domain.usecases.SaveBidUseCase
import kz.dalbebex.advert.detail.presentation.model.OrderCallNavigation
import kz.dalbebex.advert.detail.presentation.model.OrderCallState
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.SingleLiveEvent

/**
 * These are the parameter keys of the "call_order" analytics event built in sendCallOrderEvent.
 */
private const val EVENT_SCREEN_KEY = "event_screen"

private const val COMPLEX_NAME_KEY = "complex_name"

private const val ADVERT_ID = "advert_id"

class OrderCallViewModel(
    private val saveBidUseCase: SaveBidUseCase,
    private val resourceManager: ResourceManager,
    private val analyticsFacade: AnalyticsFacade,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main), OrderCallController, OrderCallPresenter {

    /**
     * Dialog state and progress keep their last value, so a re-attached observer sees the current
     * screen.
     */
    private val _dialogStateLiveData = MutableLiveData<OrderCallState>()
    /**
     * Each of these one-shot events is delivered once, so closing the dialog or showing an error
     * does not repeat after a configuration change.
     */
    private val _navigationLiveData = SingleLiveEvent<OrderCallNavigation>()
    private val _errorLiveData = SingleLiveEvent<Exception>()
    private val _messageLiveData = SingleLiveEvent<String>()
    private val _progressLiveData = MutableLiveData<Boolean>()

    val navigationLiveData: LiveData<OrderCallNavigation> = _navigationLiveData
    val dialogStrategyLiveData: LiveData<OrderCallState> = _dialogStateLiveData
    val errorLiveData: LiveData<Exception> = _errorLiveData
    val progressLiveData: LiveData<Boolean> = _progressLiveData
    val messageLiveData: LiveData<String> = _messageLiveData

    override fun onStarted() {
        _dialogStateLiveData.value = OrderCallState.ShowSendPhoneDialog
    }

    override fun onPhoneSendClicked(
        newBuildingId: String,
        phone: String,
        eventScreen: String?,
        newBuildingName: String?,
        isLayout: String?
    ) {
        // Progress is set before the IO work starts, and each presenter callback sets it back to
        // false.
        _progressLiveData.value = true
        launch(coroutineContextProvider.io) {
            saveBidUseCase.onSaveBidClicked(
                newBuildingId,
                phone,
                eventScreen,
                newBuildingName,
                isLayout,
                this@OrderCallViewModel
            )
        }
    }

    /**
     * The state goes back to the phone dialog, so reopening after a cancel does not show an old
     * success screen.
     */
    override fun onCancelButtonClicked() {
        _navigationLiveData.value = OrderCallNavigation.CloseDialog
        _dialogStateLiveData.value = OrderCallState.ShowSendPhoneDialog
    }

    override fun onBidSaved(advertId: String, eventScreen: String?, newBuildingName: String?) {
        // These UI updates sit inside launch because the callback comes from the use case's IO
        // coroutine.
        launch {
            _progressLiveData.value = false
            _navigationLiveData.value = OrderCallNavigation.CloseKeyboard
            _dialogStateLiveData.value = OrderCallState.ShowSuccessDialog
        }

        // The event is sent right away on the calling thread, without waiting for the launched UI
        // updates.
        sendCallOrderEvent(advertId, eventScreen, newBuildingName)
    }

    override fun onBidNotSaved(exception: Exception) {
        launch {
            _progressLiveData.value = false
            _errorLiveData.value = exception
        }
    }

    override fun onValidationFailed(stringRes: Int) {
        launch {
            _progressLiveData.value = false
            _messageLiveData.value = resourceManager.getString(stringRes)
        }
    }

    /**
     * With eventScreen "catalog" and newBuildingName "Tower", the parameters are
     * event_screen=catalog and complex_name=Tower. If eventScreen is null or empty, advert_id
     * takes its place. If the name is empty, complex_name is left out.
     */
    private fun sendCallOrderEvent(advertId: String, eventScreen: String?, newBuildingName: String?) {
        val params = ArrayList<EventParameter>()
        if (eventScreen.isNullOrEmpty().not())
            // The !! cannot fail here because the null-or-empty check above has passed.
            params.add(EventParameter(EVENT_SCREEN_KEY, eventScreen!!))
        else
            params.add(EventParameter(ADVERT_ID, advertId))
        if (newBuildingName.isNullOrEmpty().not())
            params.add(EventParameter(COMPLEX_NAME_KEY, newBuildingName!!))
        analyticsFacade.sendEvent("call_order", params)
    }
}

/*
 * Backs the after-call sheet. Each button handler sends an analytics event carrying the advert id
 * and then posts a new Event that the fragment observes. As a LifecycleObserver, it sends a view
 * event when the lifecycle it is added to reaches ON_CREATE. The yes handler also posts snackbar
 * data built from a string and an icon resource. All values are set with value, so every handler
 * must be called on the main thread.
 */
package kz.dalbebex.claims.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.custom_snack_bar.model.SingleLineSnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarData
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event

/**
 * These values go into the feedback_value parameter of the advert_feedback_click event.
 */
private const val YES_BUTTON_FEEDBACK_KEY = "yes"
private const val NO_BUTTON_FEEDBACK_KEY = "no"
private const val PHONE_OFF_BUTTON_FEEDBACK_KEY = "phone_off"

class AfterCallViewModel(
    private val advertId: String,
    private val analyticsFacade: AnalyticsFacade,
    private val resourceManager: ResourceManager,
    coroutineContextProvider: CoroutineContextProvider,
) : CoroutineViewModel(coroutineContextProvider.main), LifecycleObserver {

    private val _noButtonLiveData = MutableLiveData<Event<Unit>>()
    val noButtonLiveData: LiveData<Event<Unit>> = _noButtonLiveData

    private val _yesButtonLiveData = MutableLiveData<Event<Unit>>()
    val yesButtonLiveData: LiveData<Event<Unit>> = _yesButtonLiveData

    private val _phoneOffButtonLiveData = MutableLiveData<Event<Unit>>()
    val phoneOffButtonLiveData: LiveData<Event<Unit>> = _phoneOffButtonLiveData

    private val _closeButtonLiveData = MutableLiveData<Event<Unit>>()
    val closeButtonLiveData: LiveData<Event<Unit>> = _closeButtonLiveData

    private val _snackBarLiveData = TorvilioMutableLiveData<SnackBarData>()
    val snackBarLiveData: LiveData<SnackBarData> = _snackBarLiveData

    /**
     * This also fires when the view model is added to a lifecycle that is already created. Because
     * the instance is kept per advert in the activity, each new lifecycle it is added to sends the
     * view event again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        analyticsFacade.sendEvent(
            "advert_feedback_view",
            EventParameter("advert_id", advertId)
        )
    }

    fun onDismiss() {
        // Closing is logged under its own event name rather than as a feedback click.
        analyticsFacade.sendEvent(
            "advert_feedback_close",
            EventParameter("advert_id", advertId)
        )

        _closeButtonLiveData.value = Event(Unit)
    }

    fun onNoButtonClicked() {
        sendAnalyticsEvent(NO_BUTTON_FEEDBACK_KEY)

        _noButtonLiveData.value = Event(Unit)
    }

    fun onYesButtonClicked() {
        sendAnalyticsEvent(YES_BUTTON_FEEDBACK_KEY)

        // The dismiss event is posted before the snackbar data. The fragment reacts only to the
        // event.
        _yesButtonLiveData.value = Event(Unit)

        val snackBarData = SingleLineSnackBarData(
            duration = SnackBarDuration.Short,
            title = resourceManager.getString(kz.dalbebex.R.string.thanks_for_info),
            theme = SnackBarColorTheme.White,
            iconRes = kz.dalbebex.R.drawable.ic_accept_24
        )

        _snackBarLiveData.value = snackBarData
    }

    fun onPhoneIsOffButtonClicked() {
        sendAnalyticsEvent(PHONE_OFF_BUTTON_FEEDBACK_KEY)

        _phoneOffButtonLiveData.value = Event(Unit)
    }

    /**
     * For example, onNoButtonClicked for advert "42" sends advert_feedback_click with advert_id
     * "42" and feedback_value "no".
     */
    private fun sendAnalyticsEvent(feedbackValue: String) {
        analyticsFacade.sendEvent(
            "advert_feedback_click",
            listOf(
                EventParameter("advert_id", advertId),
                EventParameter("feedback_value", feedbackValue),
            )
        )
    }

}

/*
 * Runs the amount-entry screen for topping up a balance. On creation it emits a sign-in request
 * when no credentials are stored, registers two observers with the interactor and starts loading
 * screen data on the io context. The interactor reports results only through those observers,
 * which set LiveData from the view model's own coroutine scope. Amount changes enable or disable
 * the payment-method button against the loaded minimum and fetch bonus data. Payment outcomes are
 * written to a LiveData owned by the methods repository. onCleared unregisters the same observer
 * instances.
 */
package kz.albevo.payments.presentation.balancefill

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.payments.R
import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.interactors.BalanceFillInteractor
import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData
import kz.albevo.payments.domain.models.balancefillscreen.Bonus
import kz.albevo.payments.domain.repositories.BalanceFillMethodsRepository
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.payments.presentation.PaymentResultScreenCoordinator
import kz.albevo.payments.presentation.balancefill.models.BonusInfoData
import kz.albevo.payments.presentation.balancefill.models.PaymentMethodsDialogState
import kz.albevo.payments.utils.CoroutineContextProvider
import kz.albevo.payments.utils.CoroutineViewModel
import kz.albevo.payments.utils.Event
import kz.albevo.payments.utils.Observer
import kz.albevo.payments.utils.addDecimalSpaces

/**
 * Значение бонусов, когда нужно показывать 100% заполнение бонусного статуса
 */
private const val HUNDRED_PERCENT = 100

/** Число, инкапсулирующее отсутствие цены */
const val NO_AMOUNT = 0L

/**
 * advertId defaults to -1, the same as DEFAULT_ADVERT_ID, and is passed on to the payment-method
 * dialog and the result screen. An amount of NO_AMOUNT means the loaded default is used.
 * credentialStorage is not kept as a field and is read only in init.
 */
internal class BalanceFillAmountViewModel(
    private val balanceFillMethodsRepository: BalanceFillMethodsRepository,
    private val balanceFillInteractor: BalanceFillInteractor,
    private val balanceFillAnalyticsLogger: BalanceFillAnalyticsLogger,
    private val screenRecorder: ScreenRecorder<AnalyticsScreen>,
    private val balanceFillSuccessBottomSheetRouter: BalanceFillSuccessBottomSheetFragmentRouter,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val paymentAnalyticsDataRepository: PaymentAnalyticsDataRepository,
    private val advertId: Long = -1L,
    private val amount: Long = NO_AMOUNT,
    private val authSource: String? = null,
    credentialStorage: CredentialStorage
) : CoroutineViewModel(coroutineContextProvider.main) {

    /**
     * Written when screen data arrives, as its possibly overridden defaultValue, and when a preset
     * is clicked.
     */
    private val amountMutableLiveData = MutableLiveData<Long>()
    val amountLiveData: LiveData<Long>
        get() = amountMutableLiveData

    private val bonusMutableLiveData = MutableLiveData<Int>()
    val bonusLiveData: LiveData<Int>
        get() = bonusMutableLiveData

    /**
     * True once the entered amount reaches the loaded minimum, or 5 before any screen data exists.
     */
    private val choosePaymentMethodButtonStateMutableLiveData = MutableLiveData<Boolean>()
    val choosePaymentMethodButtonStateLiveData: LiveData<Boolean>
        get() = choosePaymentMethodButtonStateMutableLiveData

    private val navigationMutableLiveData =
        MutableLiveData<Event<BalanceFillAmountNavigation>>()
    val navigationLiveData: LiveData<Event<BalanceFillAmountNavigation>>
        get() = navigationMutableLiveData

    private val bonusesInfoDialogStateMutableLiveData = MutableLiveData<Event<Boolean>>()
    val bonusesInfoDialogStateLiveData: LiveData<Event<Boolean>>
        get() = bonusesInfoDialogStateMutableLiveData

    private val paymentMethodsDialogStateMutableLiveData =
        MutableLiveData<Event<PaymentMethodsDialogState>>()
    val paymentMethodsDialogStateLiveData: LiveData<Event<PaymentMethodsDialogState>>
        get() = paymentMethodsDialogStateMutableLiveData

    private val apiResponseExceptionMutableLiveData = MutableLiveData<Event<ResponseException>>()
    val apiResponseExceptionLiveData: LiveData<Event<ResponseException>>
        get() = apiResponseExceptionMutableLiveData

    private val progressStateMutableLiveData = MutableLiveData<Boolean>()
    val progressStateLiveData: LiveData<Boolean>
        get() = progressStateMutableLiveData

    private val balanceFillScreenMutableLiveData = MutableLiveData<BalanceFillScreenData>()
    val balanceFillScreenDataLiveData: LiveData<BalanceFillScreenData>
        get() = balanceFillScreenMutableLiveData

    private val bonusInfoListMutableLiveData = MutableLiveData<List<BonusInfoData>>()
    val bonusInfoListLiveDataLiveData: LiveData<List<BonusInfoData>>
        get() = bonusInfoListMutableLiveData

    /**
     * The interactor calls notify on a thread of its own choosing, for example from the io context
     * used by loadBalanceFillScreen. Wrapping the assignment in launch moves it into the scope
     * built from coroutineContextProvider.main.
     */
    private val responseExceptionObserver = object : Observer<ResponseException> {
        override fun notify(data: ResponseException) {
            launch {
                apiResponseExceptionMutableLiveData.value = Event(data)
            }
        }
    }

    /**
     * Turns each screen data push into three LiveData updates and replaces the default amount with
     * the constructor amount when one was given.
     */
    private val balanceFillScreenDataObserver = object : Observer<BalanceFillScreenData> {
        override fun notify(data: BalanceFillScreenData) {
            launch {
                // Example: with amount 0 (NO_AMOUNT) and a server default of 2000, 2000 is shown.
                // With amount 5000 passed in, 5000 replaces the default, and copy keeps every
                // other field.
                val defaultValue = if (amount == NO_AMOUNT) {
                    data.defaultValue
                } else {
                    amount
                }

                val updatedBalanceFillScreenData = data.copy(defaultValue = defaultValue)

                balanceFillScreenMutableLiveData.value = updatedBalanceFillScreenData
                bonusInfoListMutableLiveData.value =
                    getBonusInfoList(updatedBalanceFillScreenData.bonuses)
                // Set after the screen data, so an observer that calls onAmountChanged in response
                // compares the amount against the new minValue rather than the fallback of 5.
                amountMutableLiveData.value = updatedBalanceFillScreenData.defaultValue
            }
        }
    }

    /**
     * A null read means no stored credentials, so a sign-in event is posted. The observers are
     * registered before loading starts, so no data pushed during the first load is lost.
     */
    init {
        credentialStorage.read() ?: navigationMutableLiveData.postValue(
            Event(
                BalanceFillAmountNavigation.SignInForPurchase(authSource)
            )
        )
        balanceFillInteractor.subscribeToBalanceFillScreenData(balanceFillScreenDataObserver)
        balanceFillInteractor.subscribeToResponseException(responseExceptionObserver)
        loadBalanceFillScreen()
    }

    /**
     * The interactor holds these observers, and they capture this view model. Unsubscribing the
     * same instances stops pushes into a cleared model.
     */
    override fun onCleared() {
        balanceFillInteractor.unsubscribeFromBalanceFillScreenData(balanceFillScreenDataObserver)
        balanceFillInteractor.unsubscribeFromResponseException(responseExceptionObserver)
        super.onCleared()
    }

    /**
     * Records are cleared on every creation. The two analytics events are sent only on a fresh
     * view, so a restored view does not send them again.
     */
    fun onViewCreate(isViewRestored: Boolean, navArgs: Map<String, Any?>?) {
        screenRecorder.clearRecords()

        if (isViewRestored) {
            return
        }

        balanceFillAnalyticsLogger.sendShowScreenFillAmountEvent(paymentAnalyticsDataRepository.paymentSource)

        balanceFillAnalyticsLogger.sendPushReadEvent(navArgs)
    }

    /**
     * The cast yields null if the repository exposes some other LiveData type. In that case the
     * safe calls in onBalanceFillSuccess and onBalanceFillFailed do nothing.
     */
    val paymentResultScreenLiveData
        get() = balanceFillMethodsRepository.paymentResultScreenLiveData
            as? MutableLiveData<Event<PaymentResultScreenCoordinator>>

    /**
     * Example: with minValue 500, an amount of 499 disables the button and 500 enables it. The
     * bonus lookup runs for every change, whatever the button state.
     */
    fun onAmountChanged(amount: Long) {
        choosePaymentMethodButtonStateMutableLiveData.value =
            amount >= getCurrentMinimumAvailableNumber()
        showBonusInformation(amount)
    }

    /**
     * This only sets the amount and logs it. The button state and bonus are recalculated only when
     * onAmountChanged is called.
     */
    fun onAmountPresetClicked(amount: Long) {
        amountMutableLiveData.value = amount
        balanceFillAnalyticsLogger.sendClickPriceTipEvent(
            amount,
            paymentAnalyticsDataRepository.paymentSource
        )
    }

    fun onHistoryMenuItemClicked() {
        navigationMutableLiveData.value = Event(BalanceFillAmountNavigation.BalanceHistory)
        balanceFillAnalyticsLogger.sendClickHistoryEvent()
    }

    /**
     * The dialog receives only advertId. The amount argument is used only for analytics.
     */
    fun onChoosePaymentMethodButtonClicked(amount: Long) {
        paymentMethodsDialogStateMutableLiveData.value = Event(
            PaymentMethodsDialogState(
                shouldOpenDialog = true,
                advertId = advertId
            )
        )
        balanceFillAnalyticsLogger.sendClickFillMethodEvent(
            amount,
            advertId,
            paymentAnalyticsDataRepository.paymentSource
        )
    }

    fun onBonusesInfoButtonClicked() {
        bonusesInfoDialogStateMutableLiveData.value = Event(true)
        balanceFillAnalyticsLogger.sendClickBonusInfoEvent(paymentAnalyticsDataRepository.paymentSource)
    }

    /**
     * Maps the returned flag to the success or failure result, tagged with a fixed payment-method
     * string.
     */
    fun onKaspiPaymentResultReceived(success: Boolean) {
        when (success) {
            true -> onBalanceFillSuccess("kaspibank")
            false -> onBalanceFillFailed("kaspibank")
        }
    }

    /**
     * The amount shown comes from the repository's paymentAmount, not from the amount on this
     * screen.
     */
    private fun onBalanceFillSuccess(paymentMethod: String) {
        paymentResultScreenLiveData?.value = Event(
            PaymentResultScreenCoordinator(
                balanceFillMethodsRepository.paymentAmount,
                advertId,
                paymentMethod,
                balanceFillSuccessBottomSheetRouter
            )
        )
    }

    /**
     * The failure result carries an error text resource where the success result carries the
     * amount and advertId.
     */
    private fun onBalanceFillFailed(paymentMethod: String) {
        paymentResultScreenLiveData?.value = Event(
            PaymentResultScreenCoordinator(
                R.string.balance_fill_canceled_error_text,
                paymentMethod,
                balanceFillSuccessBottomSheetRouter
            )
        )
    }

    /**
     * The lookup runs on the io context, and the bonus value is applied after returning to the
     * view model's scope.
     */
    private fun showBonusInformation(amount: Long) = launch {
        val information = withContext(coroutineContextProvider.io) {
            balanceFillInteractor.getBonusInformation(amount)
        }

        bonusMutableLiveData.value = information.bonusData
    }

    /**
     * Nothing is returned here. The loaded data arrives through balanceFillScreenDataObserver, and
     * this method only switches the progress flag on and off around the call.
     */
    private fun loadBalanceFillScreen() = launch {
        setProgressState(true)

        withContext(coroutineContextProvider.io) {
            balanceFillInteractor.loadBalanceFillScreen()
        }

        setProgressState(false)
    }

    /**
     * Each bonus becomes display data: minValue is converted to a string with added spacing, and
     * both multipliers become whole percents.
     */
    private fun getBonusInfoList(bonuses: List<Bonus>): List<BonusInfoData> {
        return bonuses.map {
            BonusInfoData(
                minValue = it.minValue.toString().addDecimalSpaces(),
                bonusPercent = getBonusPercent(it.bonusMultiplier),
                kaspiBonusPercent = getBonusPercent(it.kaspiBonusMultiplier)
            )
        }
    }

    private fun setProgressState(isInProgress: Boolean) {
        progressStateMutableLiveData.value = isInProgress
    }

    /**
     * 5 is the fallback until screen data has been loaded.
     */
    private fun getCurrentMinimumAvailableNumber() =
        balanceFillScreenMutableLiveData.value?.minValue ?: 5L

    /**
     * toInt truncates toward zero: a multiplier of 0.5 gives 50, and 1.25 gives 125.
     */
    private fun getBonusPercent(multiplier: Float): Int = (multiplier * 100).toInt()
}

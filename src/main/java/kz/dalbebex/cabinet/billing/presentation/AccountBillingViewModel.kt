/*
 * Drives the account billing screen: it shows the balance and bonus sums, sends the screen-opened
 * analytics event and turns button clicks into actions. On creation it either shows the balances
 * passed in AccountBillingArgs or, when the bonus balance equals BALANCE_UNDEFINED, loads the
 * current user on the IO context and shows that user's sums. View state goes out through one
 * LiveData stream, and progress, error and navigation actions go through another.
 */
package kz.dalbebex.cabinet.billing.presentation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.payments.domain.analytics.BalanceFillAnalyticsLogger
import kz.albevo.payments.domain.analytics.PaymentSource
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository
import kz.albevo.sdk.util.Utils
import kz.dalbebex.cabinet.billing.domain.AccountBillingAnalyticsFacade
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingAction
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingArgs
import kz.dalbebex.cabinet.billing.presentation.model.AccountBillingViewData
import kz.dalbebex.cabinet.billing.presentation.model.totalBonusAmount
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.totalBonusAmount
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.web.WebViewHeadersFactory

internal class AccountBillingViewModel(
    private val arguments: AccountBillingArgs,
    private val userRepository: UserRepository,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val accountBillingAnalyticsFacade: AccountBillingAnalyticsFacade,
    private val balanceFillAnalyticsLogger: BalanceFillAnalyticsLogger,
    private val paymentAnalyticsDataRepository: PaymentAnalyticsDataRepository,
    private val webViewUrl: String,
    private val webViewHeadersFactory: WebViewHeadersFactory
) : CoroutineViewModel(coroutineContextProvider.main) {

    /**
     * The balance and the bonus state both go through this one stream as separate
     * AccountBillingViewData values.
     */
    private val _accountBillingViewLiveData = TorvilioMutableLiveData<AccountBillingViewData>()
    private val _accountBillingActionLiveData = TorvilioMutableLiveData<AccountBillingAction>()

    val accountBillingViewLiveData: LiveData<AccountBillingViewData> =
        _accountBillingViewLiveData

    val accountBillingActionLiveData: LiveData<AccountBillingAction> =
        _accountBillingActionLiveData

    init {
        // A bonus balance of BALANCE_UNDEFINED (-1) triggers a load from the repository. Any other
        // value, including 0, is shown directly from the arguments.
        if (arguments.bonusBalance == BALANCE_UNDEFINED) {
            requestBalanceInfo(isFirstLoad = true)
        } else {
            onDisplayInfoFromArgs()
        }
    }

    fun requestBalanceInfo(isFirstLoad: Boolean = false) {
        launch {
            _accountBillingActionLiveData.value = AccountBillingAction.ShowSmoothProgressBar

            // The repository is read on the IO context. A user of any type other than DalbebexUser
            // is treated the same as no user.
            val user = withContext(coroutineContextProvider.io) {
                userRepository.getCurrentUser() as? DalbebexUser
            }
            // A missing or non-DalbebexUser user is reported to analytics as zero balance and bonus,
            // while the screen shows an error.
            val balance = user?.balance ?: EMPTY_BALANCE
            val bonusAmount = user?.totalBonusAmount() ?: EMPTY_BALANCE

            // Init passes true, so the screen-opened event goes with the first load. Calls that
            // keep the default false only refresh the sums.
            if (isFirstLoad) {
                sendScreenOpenedAnalyticsEvent(
                    accountAmount = balance,
                    accountBonus = bonusAmount
                )
            }

            // This runs after the analytics event, so the event is still sent when user is null
            // and the screen then shows an error.
            setScreenData(user = user)

            // The progress bar is hidden after setScreenData, whether or not a user was found.
            _accountBillingActionLiveData.value = AccountBillingAction.HideSmoothProgressBar
        }
    }

    fun onBalanceFillButtonClick() {
        // The click is logged and BALANCE_ACCOUNT is stored as the payment source before
        // OpenBalanceFillAction is emitted.
        balanceFillAnalyticsLogger.sendClickFillEvent(PaymentSource.BALANCE_ACCOUNT)
        paymentAnalyticsDataRepository.paymentSource = PaymentSource.BALANCE_ACCOUNT

        _accountBillingActionLiveData.value = AccountBillingAction.OpenBalanceFillAction
    }

    fun onBonusInfoButtonClick() {
        // The navigation action is emitted before the analytics event is sent.
        _accountBillingActionLiveData.value = AccountBillingAction.OpenBonusInfoAction
        accountBillingAnalyticsFacade.onBonusInfoButtonClicked()
    }

    fun onPaymentHistoryClicked() {
        val paymentHistoryUrl =
            webViewUrl + PAYMENT_HISTORY_URL_PATH

        _accountBillingActionLiveData.value = AccountBillingAction.OpenPaymentHistoryAction(
            url = paymentHistoryUrl,
            extraHeaders = HashMap<String, String>().apply {
                putAll(
                    webViewHeadersFactory.httpHeaders()
                )
            }
        )
    }

    /**
     * Uses the balances from the arguments without reading the repository. The bonus sum comes
     * from the arguments' totalBonusAmount extension.
     */
    private fun onDisplayInfoFromArgs() {
        val balance = arguments.userBalance
        val bonusAmount = arguments.totalBonusAmount()

        // The sums are posted inside a coroutine on the main context, while the analytics call
        // below runs straight away in init. The event can therefore be sent before the view data
        // is set.
        launch(coroutineContextProvider.main) {
            setBalanceSumStatus(balance = balance)
            setBonusSumStatus(bonusSum = bonusAmount)
        }

        sendScreenOpenedAnalyticsEvent(
            accountAmount = balance,
            accountBonus = bonusAmount
        )
    }

    private fun sendScreenOpenedAnalyticsEvent(
        accountAmount: Long,
        accountBonus: Long
    ) {
        accountBillingAnalyticsFacade.onAccountBillingScreenOpened(
            accountAmount = accountAmount,
            accountBonus = accountBonus
        )
    }

    private fun setScreenData(user: DalbebexUser?) {
        // A null user sets only ShowError and leaves the sums untouched. Otherwise both the
        // balance and the bonus are set from the user.
        when (user) {
            null -> {
                _accountBillingActionLiveData.value = AccountBillingAction.ShowError
            }
            else -> {
                setBalanceSumStatus(user.balance)
                setBonusSumStatus(user.totalBonusAmount())
            }
        }
    }

    private fun setBalanceSumStatus(balance: Long) {
        // Only a sum above zero marks the state active; for example, 0 or -50 gives isActive false
        // and 1500 gives true.
        val isPositiveBalance = balance > EMPTY_BALANCE
        val formattedBalance = Utils.formatDecimalSpace(balance)

        _accountBillingViewLiveData.value = AccountBillingViewData.BalanceSumStatus(
            balanceFormatted = formattedBalance,
            isActive = isPositiveBalance
        )
    }

    private fun setBonusSumStatus(bonusSum: Long) {
        // The bonus follows the same rule as the balance, so a bonus of 0 is shown but inactive.
        val hasPositiveBonus = bonusSum > EMPTY_BALANCE
        val formattedBalance = Utils.formatDecimalSpace(bonusSum)

        _accountBillingViewLiveData.value = AccountBillingViewData.BonusSumStatus(
            bonusFormatted = formattedBalance,
            isActive = hasPositiveBonus
        )
    }
}

/**
 * Zero is both the threshold for the active state and the fallback sum reported to analytics when
 * no user is loaded.
 */
private const val EMPTY_BALANCE = 0L

private const val PAYMENT_HISTORY_URL_PATH = "/webview/account-log"

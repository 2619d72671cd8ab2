/*
 * Sealed set of one-shot commands for the billing screen: show or hide the progress bar, signal an
 * error, open bonus or balance-fill screens, or open payment history with a URL and extra headers.
 */
package kz.dalbebex.cabinet.billing.presentation.model

import java.util.HashMap

sealed class AccountBillingAction {

    object ShowSmoothProgressBar : AccountBillingAction()

    object HideSmoothProgressBar : AccountBillingAction()

    object ShowError : AccountBillingAction()

    object OpenBonusInfoAction : AccountBillingAction()

    object OpenBalanceFillAction : AccountBillingAction()

    data class OpenPaymentHistoryAction(
            val url: String,
            val extraHeaders: HashMap<String, String>
    ) : AccountBillingAction()
}

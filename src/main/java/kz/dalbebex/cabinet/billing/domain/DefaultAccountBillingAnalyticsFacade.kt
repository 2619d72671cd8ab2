/*
 * Turns account billing screen actions into named analytics events sent through AnalyticsFacade.
 * Each method maps to one fixed event name. Some events carry an event_screen parameter taken from
 * the constants at the bottom; the bonus-info screen and history click events carry no parameters.
 */
package kz.dalbebex.cabinet.billing.domain

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter

internal class DefaultAccountBillingAnalyticsFacade(
    private val analyticsFacade: AnalyticsFacade
) : AccountBillingAnalyticsFacade {

    /**
     * This event is tagged with the cabinet screen, while the other tagged events use
     * balance_account.
     */
    override fun onAccountBillingClicked() {
        analyticsFacade.sendEvent(
            "balance_account_click",
            EventParameter("event_screen", CABINET_EVENT_SCREEN)
        )
    }

    override fun onAccountBillingScreenOpened(accountAmount: Long, accountBonus: Long) {
        analyticsFacade.sendEvent(
            "balance_account_show_screen",
            mutableListOf<EventParameter>().apply {
                add(EventParameter("event_screen", BALANCE_ACCOUNT_EVENT_SCREEN))
                add(EventParameter("account_amount", accountAmount.toString()))
                add(EventParameter("account_bonus", accountBonus.toString()))
            }
        )
    }

    override fun onBonusInfoButtonClicked() {
        analyticsFacade.sendEvent(
            "balance_bonus_detailed_info_click",
            EventParameter("event_screen", BALANCE_ACCOUNT_EVENT_SCREEN)
        )
    }

    override fun onBonusInfoScreenOpened() {
        analyticsFacade.sendEvent("balance_bonus_detailed_info_screen")
    }

    override fun onAccountHistoryClick() {
        analyticsFacade.sendEvent("balance_account_payments_history_click")
    }

}

private const val BALANCE_ACCOUNT_EVENT_SCREEN = "balance_account"
private const val CABINET_EVENT_SCREEN = "cabinet"

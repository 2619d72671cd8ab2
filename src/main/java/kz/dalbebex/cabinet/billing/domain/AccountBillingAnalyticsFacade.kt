/*
 * Declares the analytics callbacks for the account billing screen's clicks and screen openings.
 */
package kz.dalbebex.cabinet.billing.domain

interface AccountBillingAnalyticsFacade {

    fun onAccountBillingClicked()

    fun onAccountBillingScreenOpened(accountAmount: Long, accountBonus: Long)

    fun onBonusInfoButtonClicked()

    fun onBonusInfoScreenOpened()

    fun onAccountHistoryClick()
}

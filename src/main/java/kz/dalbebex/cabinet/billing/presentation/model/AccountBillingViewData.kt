/*
 * Display states for the balance and bonus sums, each pairing already formatted text with an
 * active flag.
 */
package kz.dalbebex.cabinet.billing.presentation.model

sealed class AccountBillingViewData {

    data class BalanceSumStatus(
            val balanceFormatted: String,
            val isActive: Boolean
    ) : AccountBillingViewData()

    data class BonusSumStatus(
            val bonusFormatted: String,
            val isActive: Boolean
    ) : AccountBillingViewData()
}

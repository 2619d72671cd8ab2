/*
 * Holds three balance amounts as Long values; totalBonusAmount combines two of them.
 */
package kz.dalbebex.cabinet.billing.presentation.model

data class AccountBillingArgs(
        val userBalance: Long,
        val bonusBalance: Long,
        val oldBalance: Long
)

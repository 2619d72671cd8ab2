/*
 * Singleton screen record for the balance account, without tag or source.
 */
package kz.dalbebex.analytics.domain

object BalanceAccount: DalbebexAnalyticsScreen(BALANCE_ACCOUNT)

/*
 * Adds bonus and old balances, e.g. 300 + 200 gives 500; Long overflow wraps silently.
 */
@file:JvmName("AccountBillingArgsKt")

package kz.dalbebex.cabinet.billing.presentation.model

fun AccountBillingArgs.totalBonusAmount() = bonusBalance + oldBalance

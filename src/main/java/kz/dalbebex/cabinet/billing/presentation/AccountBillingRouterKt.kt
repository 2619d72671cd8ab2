/*
 * Holds the Intent extra keys under which AccountBillingRouter stores the three balances.
 */
package kz.dalbebex.cabinet.billing.presentation

const val KEY_USER_BALANCE = "key_user_balance"
const val KEY_BONUS_BALANCE = "key_bonus_balance"
const val KEY_OLD_BALANCE = "key_old_balance"

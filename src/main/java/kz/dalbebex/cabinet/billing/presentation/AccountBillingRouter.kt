/*
 * Builds the Intent that starts AccountBillingActivity, carrying the user, bonus and old balances
 * as Long extras under the keys from AccountBillingRouterKt.
 */
package kz.dalbebex.cabinet.billing.presentation

import android.content.Context
import android.content.Intent

public class AccountBillingRouter {

    public fun createIntent(
        context: Context,
        userBalance: Long,
        bonusBalance: Long,
        oldBalance: Long
    ): Intent =
        Intent(context, AccountBillingActivity::class.java).apply {
                putExtra(KEY_USER_BALANCE, userBalance)
                putExtra(KEY_BONUS_BALANCE, bonusBalance)
                putExtra(KEY_OLD_BALANCE, oldBalance)
        }
}

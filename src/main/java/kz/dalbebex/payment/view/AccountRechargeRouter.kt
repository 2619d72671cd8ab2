/*
 * Builds the two ways of opening the balance fill screen: deep-link ScreenData of activity type
 * keyed "account_fill", or an explicit Intent for BalanceFillAmountActivity.
 */
package kz.dalbebex.payment.view

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.payments.presentation.balancefill.BalanceFillAmountActivity

class AccountRechargeRouter {
    fun createScreenData(): ScreenData =
        ScreenData(
            ScreenType.Activity(),
            "account_fill"
        )

    fun createIntent(context: Context): Intent =
        Intent(context, BalanceFillAmountActivity::class.java)
}

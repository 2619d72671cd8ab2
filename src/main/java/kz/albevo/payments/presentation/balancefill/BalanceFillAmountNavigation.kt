/*
 * Lists the two destinations the amount screen can request: sign-in for a purchase, carrying an
 * optional auth source, or balance history.
 */
package kz.albevo.payments.presentation.balancefill

internal sealed class BalanceFillAmountNavigation {
    data class SignInForPurchase(val authSource: String?) : BalanceFillAmountNavigation()
    object BalanceHistory : BalanceFillAmountNavigation()
}

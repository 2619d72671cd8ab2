/*
 * Reuses the paid-service click action unchanged, passing all four dependencies straight through
 * and overriding only the success reaction.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.utils.observer.Observable

private const val SERVICE_PAYMENT_ACTION_IDENTIFIER = "payment:service-click"

/**
 * Works in the same way as [PaidServiceClickWithReactionAction],
 * but calls completeAction(BffIdentifier(SERVICE_PAYMENT_ACTION_IDENTIFIER)) on success reaction.
 */
class ServicePaymentAction(
    bffActionRegistry: BffActionRegistry,
    analyticsLogger: PaymentBffAnalyticsLogger,
    paidServiceActionObservable: Observable<Boolean>,
    funnelClickBffAnalyticsLogger: FunnelClickBffAnalyticsLogger,
) : PaidServiceClickWithReactionAction(
    bffActionRegistry,
    analyticsLogger,
    paidServiceActionObservable,
    funnelClickBffAnalyticsLogger
) {
    /**
     * A new identifier is built from the same constant on each success, so every success completes
     * under "payment:service-click".
     */
    override fun onSuccessReaction() {
        completeAction(identifier = BffIdentifier(SERVICE_PAYMENT_ACTION_IDENTIFIER))
    }
}

/*
 * Maps BFF action names to new payment-related action instances, passing each one the shared
 * registry, loggers, observable or analytics facade it needs. Each call builds a new instance, so
 * per-click state such as the stored activity is not shared between actions.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionFactory
import kz.albevo.bff.actions.BffActionRegistry
import kz.dalbebex.utils.observer.Observable

class PaymentActionFactory(
    private val bffActionRegistry: BffActionRegistry,
    private val analyticsLogger: PaymentBffAnalyticsLogger,
    private val paidServiceActionObservable: Observable<Boolean>,
    private val funnelClickAnalyticsLogger: FunnelClickBffAnalyticsLogger,
    private val analyticsFacade: AnalyticsFacade
) : BffActionFactory {

    /**
     * Unknown names return null.
     */
    override fun createActionWithName(name: String): BffAction? =
        when (name) {
            // Despite the similar names, "paid-service-click-no-reaction" gives
            // PaidServiceClickAction, which is built without dependencies.
            PAID_SERVICE_CLICK -> {
                PaidServiceClickAction()
            }
            // The plain "paid-service-click" name maps to the variant that runs follow-up work
            // after a successful payment.
            PAID_SERVICE_CLICK_WITH_REACTION -> {
                PaidServiceClickWithReactionAction(
                    bffActionRegistry = bffActionRegistry,
                    analyticsLogger = analyticsLogger,
                    paidServiceActionObservable = paidServiceActionObservable,
                    funnelClickAnalyticsLogger = funnelClickAnalyticsLogger
                )
            }

            FUNNELS_ANALYTICS_SEND-> {
                FunnelsAnalyticsSendAction(funnelClickAnalyticsLogger)
            }

            // "service-click" gets the same four dependencies as the reaction variant.
            SERVICE_PAYMENT -> {
                ServicePaymentAction(
                    bffActionRegistry = bffActionRegistry,
                    analyticsLogger = analyticsLogger,
                    paidServiceActionObservable = paidServiceActionObservable,
                    funnelClickBffAnalyticsLogger = funnelClickAnalyticsLogger
                )
            }

            SHOW_HIDDEN_SERVICES -> ShowHiddenServicesAction(analyticsFacade)

            PAYMENT_SUCCESS_NEW_OR_EDITED_ADVERT -> { PaymentSuccessScreenOpenAction() }
            else -> null
        }
}

/**
 * These strings are the names matched in createActionWithName.
 */
private const val FUNNELS_ANALYTICS_SEND = "funnels-analytics-send"
private const val SERVICE_PAYMENT = "service-click"
private const val PAID_SERVICE_CLICK = "paid-service-click-no-reaction"
private const val PAID_SERVICE_CLICK_WITH_REACTION = "paid-service-click"
private const val SHOW_HIDDEN_SERVICES = "show-hidden-services"
private const val PAYMENT_SUCCESS_NEW_OR_EDITED_ADVERT = "open-success-screen"

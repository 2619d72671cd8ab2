/*
 * Declares the events a balance top-up flow reports: clicks, screen shows, a pay-button tap, fill
 * success and failure, and push reads. Many methods take an amount, an advert id and a
 * PaymentSource. DefaultBalanceFillAnalyticsLogger turns each call into one event whose name
 * carries the balance prefix, except for push reads.
 */
package kz.albevo.payments.domain.analytics

interface BalanceFillAnalyticsLogger {

    /**
     * The source defaults to null, and the default implementation then leaves out the source
     * parameter.
     */
    fun sendClickFillEvent(source: PaymentSource? = null)

    fun sendClickBonusInfoEvent(source: PaymentSource)

    fun sendClickFillMethodEvent(
        amount: Long?,
        advertId: Long,
        source: PaymentSource,
    )

    fun sendClickPriceTipEvent(
        amount: Long,
        source: PaymentSource,
    )

    fun sendClickHistoryEvent()

    fun sendGooglePayEvent(
        amount: Long,
        source: PaymentSource,
        action: String?,
    )

    fun sendShowScreenFillAmountEvent(
        source: PaymentSource,
    )

    fun sendShowScreenFillMethodsEvent(
        amount: Long?,
        advertId: Long,
        source: PaymentSource,
    )

    fun sendShowScreenOtherFillMethodsEvent()

    fun sendShowScreenInAppFillMethodsEvent()

    fun sendClickScreenFillMethodCloseEvent(
        amount: Long?,
        advertId: Long,
        source: PaymentSource,
    )

    fun sendClickScreenFillMethodEvent(
        amount: Long?,
        advertId: Long,
        action: String?,
        source: PaymentSource,
    )

    fun sendClickScreenFillCardMethodEvent(
        amount: Long?,
        action: String?,
        source: PaymentSource,
    )

    fun sendClickScreenOtherFillMethod(
        amount: Long?,
        advertId: Long,
        action: String?,
        source: PaymentSource,
    )

    /**
     * In the default implementation, an advertId of -1 is reported as the cabinet action type, and
     * any other value as the new-limit-ad type.
     */
    fun sendBalanceFillSuccessEvent(
        amount: Long?,
        advertId: Long,
        action: String?,
        source: PaymentSource,
    )

    fun sendBalanceFillErrorEvent(
        amount: Long?,
        action: String?,
        errorMessage: String,
        source: PaymentSource,
    )

    /**
     * In the default implementation, a null map sends nothing.
     */
    fun sendPushReadEvent(params: Map<String, Any?>?)
}

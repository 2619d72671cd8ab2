/*
 * Implements BalanceFillAnalyticsLogger by sending every balance event through
 * sendBalanceFillAnalytics. That helper adds the balance category to the front of the event name
 * and wraps the arguments in a BalanceFillAnalyticsModel that shares the injected screen recorder.
 * The public methods only choose the event name and which fields to pass on. The push-read event
 * is the one exception: it skips the model and sends its map unchanged. Arguments that are left
 * out fall back to null or -1, and the model drops those from the parameters.
 */
package kz.albevo.payments.domain.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder

/**
 * Every model built here uses this one screen recorder, so each event reads the screen names that
 * are current when its parameters are gathered.
 */
internal class DefaultBalanceFillAnalyticsLogger(
    private val analyticsFacade: AnalyticsFacade,
    private val screenRecorder: ScreenRecorder<AnalyticsScreen>,
) : BalanceFillAnalyticsLogger {

    /**
     * A null source is passed through, so this event then has no source parameter.
     */
    override fun sendClickFillEvent(source: PaymentSource?) {
        sendBalanceFillAnalytics(CLICK_FILL_EVENT, source = source)
    }

    override fun sendClickBonusInfoEvent(source: PaymentSource) {
        sendBalanceFillAnalytics(CLICK_BONUS_INFO_EVENT, source = source)
    }

    override fun sendClickFillMethodEvent(amount: Long?, advertId: Long, source: PaymentSource) {
        sendBalanceFillAnalytics(
            eventName = CLICK_FILL_METHOD_EVENT,
            amount = amount,
            advertId = advertId,
            source = source,
        )
    }

    override fun sendClickPriceTipEvent(amount: Long, source: PaymentSource) {
        sendBalanceFillAnalytics(
            eventName = CLICK_PRICE_TIP,
            amount = amount,
            source = source,
        )
    }

    /**
     * Only the screen-name parameters can be attached here, and the event name becomes
     * balance_click_history.
     */
    override fun sendClickHistoryEvent() {
        sendBalanceFillAnalytics(CLICK_HISTORY)
    }

    /**
     * Sends the pay_button_click event, whose name does not follow the method name. It carries the
     * amount, action and source, but no advert id.
     */
    override fun sendGooglePayEvent(
        amount: Long,
        source: PaymentSource,
        action: String?,
    ) {
        sendBalanceFillAnalytics(
            eventName = PAY_BUTTON_CLICK,
            amount = amount,
            action = action,
            source = source,
        )
    }

    override fun sendShowScreenFillAmountEvent(source: PaymentSource) {
        sendBalanceFillAnalytics(SHOW_SCREEN_FILL_AMOUNT_EVENT, source = source)
    }

    override fun sendShowScreenFillMethodsEvent(
        amount: Long?,
        advertId: Long,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = SHOW_SCREEN_FILL_METHOD_EVENT,
            amount = amount,
            advertId = advertId,
            source = source,
        )
    }

    override fun sendShowScreenOtherFillMethodsEvent() {
        sendBalanceFillAnalytics(SHOW_SCREEN_OTHER_FILL_METHODS_EVENT)
    }

    override fun sendShowScreenInAppFillMethodsEvent() {
        sendBalanceFillAnalytics(SHOW_SCREEN_INAPP_FILL_METHODS_EVENT)
    }

    override fun sendClickScreenFillMethodCloseEvent(
        amount: Long?,
        advertId: Long,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = CLOSE_SCREEN_FILL_METHOD,
            amount = amount,
            advertId = advertId,
            source = source,
        )
    }

    override fun sendClickScreenFillMethodEvent(
        amount: Long?,
        advertId: Long,
        action: String?,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = CLICK_SCREEN_FILL_METHOD,
            amount = amount,
            advertId = advertId,
            action = action,
            source = source,
        )
    }

    /**
     * The advert id is not passed on here, so it stays -1 and advert_id is left out.
     */
    override fun sendClickScreenFillCardMethodEvent(
        amount: Long?,
        action: String?,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = CLICK_SCREEN_FILL_METHOD_ADD,
            amount = amount,
            action = action,
            source = source
        )
    }

    override fun sendClickScreenOtherFillMethod(
        amount: Long?,
        advertId: Long,
        action: String?,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = CLICK_SCREEN_OTHER_FILL_METHOD,
            amount = amount,
            advertId = advertId,
            action = action,
            source = source
        )
    }

    /**
     * The action type is derived from advertId, and the advert id itself is not sent. For example,
     * -1 gives "cabinet", while 17 gives "new_limit_ad".
     */
    override fun sendBalanceFillSuccessEvent(
        amount: Long?,
        advertId: Long,
        action: String?,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = BALANCE_FILL_SUCCESS,
            amount = amount,
            actionType =
            if (advertId == -1L) CABINET_ACTION
            else NEW_LIMIT_AD_ACTION,
            action = action,
            source = source,
        )
    }

    /**
     * The error message goes under the error key, and no advert id is passed on.
     */
    override fun sendBalanceFillErrorEvent(
        amount: Long?,
        action: String?,
        errorMessage: String,
        source: PaymentSource,
    ) {
        sendBalanceFillAnalytics(
            eventName = BALANCE_FILL_ERROR,
            amount = amount,
            action = action,
            error = errorMessage,
            source = source,
        )
    }

    /**
     * Sent under the bare push_read name, with no balance prefix and no screen parameters. A null
     * map sends nothing.
     */
    override fun sendPushReadEvent(params: Map<String, Any?>?) {
        if (params == null) return
        analyticsFacade.sendEvent(
            eventName = PUSH_READ_KEY,
            parametersMap = params,
        )
    }

    /**
     * The defaults match the model's: null fields and an advertId of -1 are dropped. The amount is
     * turned into its decimal string here, so 2500 becomes "2500".
     */
    private fun sendBalanceFillAnalytics(
        eventName: String,
        amount: Long? = null,
        advertId: Long = -1,
        action: String? = null,
        actionType: String? = null,
        error: String? = null,
        source: PaymentSource? = null,
    ) {
        // The event name is the category followed by the suffix, so "balance_" + "fill_success"
        // gives "balance_fill_success".
        analyticsFacade.sendEvent(
            eventName = BALANCE_ANALYTICS_CATEGORY + eventName,
            BalanceFillAnalyticsModel(
                action = action,
                actionType = actionType,
                amount = amount?.toString(),
                error = error,
                advertId = advertId,
                source = source,
                analyticsScreenRecorder = screenRecorder,
            ),
        )
    }
}

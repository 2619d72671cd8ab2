package kz.dalbebex.bff.action.advert

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.advert.detail.presentation.model.OrderCallComplex
import kz.dalbebex.advert.detail.presentation.router.OrderCallFragmentRouter

internal class OrderCallAction(
    private val orderCallFragmentRouter: OrderCallFragmentRouter,
    private val analyticsLogger: AdvertDetailsBffAnalyticsLogger,
) : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?,
    ): Boolean {
        // Needs both an activity and custom data; without either, no bottom sheet is shown and
        // false is returned.
        val fragmentManager = context.uiViewActivity?.supportFragmentManager ?: return false
        val data = context.customData ?: return false
        val bottomSheet = orderCallFragmentRouter.newInstance(getOrderCallComplex(data))
        bottomSheet.show(fragmentManager, "order_call_fragment_tag")

        // Missing or non-map logging data still counts as handled, since the sheet is already on
        // screen.
        val logging = data[LOGGING_KEY] as? Map<String, Any> ?: return true
        analyticsLogger.logAction(
            loggingData = logging,
            identifier = BffIdentifier(PAYMENT_ACTION_IDENTIFIER),
        )
        return true
    }

    /**
     * Each field falls back to an empty string when its key is missing or its value is not a
     * String, so a numeric price is dropped rather than converted.
     */
    private fun getOrderCallComplex(customData: Map<String, Any?>): OrderCallComplex {
        return OrderCallComplex(
            id = customData[ID_KEY] as? String ?: DEFAULT_VALUE,
            complexName = customData[COMPLEX_NAME_KEY] as? String
                ?: DEFAULT_VALUE,
            complexAlias = customData[COMPLEX_ALIAS_KEY] as? String
                ?: DEFAULT_VALUE,
            complexUrl = customData[COMPLEX_URL_KEY] as? String
                ?: DEFAULT_VALUE,
            complexPrice = customData[COMPLEX_PRICE_KEY] as? String
                ?: DEFAULT_VALUE,
            complexTitle = customData[COMPLEX_TITLE_KEY] as? String
                ?: DEFAULT_VALUE,
            layout1 = DEFAULT_VALUE,
            layout = IS_LAYOUT
        )
    }
}

private const val LOGGING_KEY = "logging"
private const val PAYMENT_ACTION_IDENTIFIER = "advert:order-call"
private const val IS_LAYOUT = "1"
private const val ID_KEY = "id"
private const val COMPLEX_NAME_KEY = "complex_name"
private const val COMPLEX_ALIAS_KEY = "complex_alias"
private const val COMPLEX_URL_KEY = "complex_url"
private const val COMPLEX_PRICE_KEY = "complex_price"
private const val COMPLEX_TITLE_KEY = "complex_title"
private const val DEFAULT_VALUE = ""

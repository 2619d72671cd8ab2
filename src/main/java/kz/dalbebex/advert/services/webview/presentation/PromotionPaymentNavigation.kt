/*
 * Closed set of two outcomes: a submit-success singleton with no data, or a payment start that
 * carries its payload.
 */
package kz.dalbebex.advert.services.webview.presentation

import kz.dalbebex.advert.services.webview.data.model.PromotionPaymentPayload

sealed class PromotionPaymentNavigation {
    object AdvertSubmitSuccess: PromotionPaymentNavigation()
    data class StartPayment(val promotionPaymentPayload: PromotionPaymentPayload): PromotionPaymentNavigation()
}

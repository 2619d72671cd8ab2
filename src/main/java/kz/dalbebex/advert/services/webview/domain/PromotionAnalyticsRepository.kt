/*
 * Contract pairing setters with nullable getters for advert parameters and a promotion payment
 * payload, plus a clear operation. Storage and clearing behaviour are up to implementations.
 */
package kz.dalbebex.advert.services.webview.domain

import kz.dalbebex.advert.services.webview.data.model.PromotionPaymentPayload
import kz.dalbebex.advert.services.webview.domain.model.AdvertParams

interface PromotionAnalyticsRepository {

    fun setAdvertParams(advertParams: AdvertParams)

    fun getAdvertParams(): AdvertParams?

    fun setPaymentPayloadData(paymentPayloadData: PromotionPaymentPayload)

    fun getPaymentPayloadData(): PromotionPaymentPayload?

    fun clearViewScreenEventParameters()
}

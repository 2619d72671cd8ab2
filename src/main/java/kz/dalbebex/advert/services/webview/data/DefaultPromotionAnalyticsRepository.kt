/*
 * Keeps the advert parameters and the payment payload in memory, so one caller can set them and a
 * later caller can read them. Both stay null until they are set.
 */
package kz.dalbebex.advert.services.webview.data

import kz.dalbebex.advert.services.webview.data.model.PromotionPaymentPayload
import kz.dalbebex.advert.services.webview.domain.PromotionAnalyticsRepository
import kz.dalbebex.advert.services.webview.domain.model.AdvertParams

internal class DefaultPromotionAnalyticsRepository : PromotionAnalyticsRepository {

    private var advertParams: AdvertParams? = null
    private var promotionPaymentPayload: PromotionPaymentPayload? = null

    override fun setAdvertParams(advertParams: AdvertParams) {
        this.advertParams = advertParams
    }

    override fun getAdvertParams() = advertParams

    override fun setPaymentPayloadData(payload: PromotionPaymentPayload) {
        this.promotionPaymentPayload = payload
    }

    override fun getPaymentPayloadData() = promotionPaymentPayload

    /**
     * Clears both values together, so every getter returns null until its setter runs again.
     */
    override fun clearViewScreenEventParameters() {
        promotionPaymentPayload = null
        advertParams = null
    }
}

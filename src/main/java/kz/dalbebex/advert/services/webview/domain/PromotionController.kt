/*
 * Callbacks for starting with an advert's id, show mode and status, and for receiving payment
 * requests.
 */
package kz.dalbebex.advert.services.webview.domain

import kz.dalbebex.advert.services.webview.data.model.PromotionPaymentRequest

interface PromotionController {

  fun onStart(advertId: String, packageShowMode: String, status: String)

  fun onPromotionEventReceived(promotionPaymentRequest: PromotionPaymentRequest)
}

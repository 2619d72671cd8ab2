/*
 * Parses JSON sent from WebView JavaScript into a payment request and passes it to the promotion
 * controller. The Boolean returned to the page tells whether that handoff took place.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.webkit.JavascriptInterface
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.advert.services.webview.data.model.PromotionPaymentRequest
import kz.dalbebex.advert.services.webview.domain.PromotionController

internal class DefaultAdvertServicesWebJavaScriptCallback(
  private val mapper: ObjectMapper,
  private val eventListener: PromotionController
) : AdvertServicesWebJavaScriptCallback {

  @JavascriptInterface
  override fun handleJavaScriptEvent(json: String): Boolean {
    // JSON that cannot be parsed returns false without notifying the listener.
    val promotionEventRequest = mapper.readValueSafely(
      json,
      PromotionPaymentRequest::class.java
    ) ?: return false

    eventListener.onPromotionEventReceived(promotionEventRequest)
    return true
  }
}

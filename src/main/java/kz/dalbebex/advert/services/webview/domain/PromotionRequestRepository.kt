/*
 * Contract that supplies the headers for promotion requests and always returns a non-null value.
 */
package kz.dalbebex.advert.services.webview.domain

import kz.dalbebex.advert.services.webview.domain.model.PromotionRequestHeaders

interface PromotionRequestRepository {
    fun getPromotionRequestHeaders(): PromotionRequestHeaders
}

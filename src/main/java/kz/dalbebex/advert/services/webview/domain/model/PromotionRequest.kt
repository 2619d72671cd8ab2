/*
 * Pairs a promotion URL with the headers sent along with it.
 */
package kz.dalbebex.advert.services.webview.domain.model

data class PromotionRequest(
    val url: String,
    val headers: PromotionRequestHeaders
)

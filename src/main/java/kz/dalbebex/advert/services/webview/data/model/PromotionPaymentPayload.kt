/*
 * Payment payload nested in an event, carrying advert, service and amount details, a success
 * message and an optional LimitPay. Every property is nullable, so consumers must handle absent
 * values.
 */
package kz.dalbebex.advert.services.webview.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PromotionPaymentPayload(
        @JsonProperty("advertId") val advertId: Long?,
        @JsonProperty("service") val service: String?,
        @JsonProperty("services") val services: List<String>?,
        @JsonProperty("amount") val amount: Long?,
        @JsonProperty("successMessage") val successMessage: String?,
        @JsonProperty("limitPay") val limitPay: LimitPay?
)

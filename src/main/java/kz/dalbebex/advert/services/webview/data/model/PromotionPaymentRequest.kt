/*
 * Jackson model of a promotion payment request with a nullable name and payload; unknown JSON
 * fields are ignored when reading.
 */
package kz.dalbebex.advert.services.webview.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PromotionPaymentRequest(
    @JsonProperty(value = "name")
    val name: String?,
    @JsonProperty(value = "payload")
    val payload: PromotionPaymentPayload?
)

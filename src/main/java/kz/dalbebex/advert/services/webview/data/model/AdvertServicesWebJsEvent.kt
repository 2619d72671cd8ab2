/*
 * Event parsed from JSON that pairs an optional name with an optional promotion payment payload,
 * skipping unknown keys.
 */
package kz.dalbebex.advert.services.webview.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AdvertServicesWebJsEvent(
        @JsonProperty("name") val name: String?,
        @JsonProperty("payload") val payload: PromotionPaymentPayload?
)

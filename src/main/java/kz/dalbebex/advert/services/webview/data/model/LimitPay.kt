/*
 * JSON model holding one optional price, nested in the payment payload; unknown keys are ignored.
 */
package kz.dalbebex.advert.services.webview.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class LimitPay(
        @JsonProperty("price") val price: Long?
)

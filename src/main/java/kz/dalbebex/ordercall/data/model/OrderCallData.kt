/*
 * Top-level order-call response body. Unknown JSON fields are ignored, and message carries the
 * phone or text error.
 */
package kz.dalbebex.ordercall.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderCallData(
    @JsonProperty("status") val status: String,
    @JsonProperty("message") val message: OrderCallMessageData
)

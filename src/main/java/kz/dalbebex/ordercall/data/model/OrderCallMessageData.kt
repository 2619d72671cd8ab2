/*
 * Message part of an order-call response. Either field may be absent, and unknown fields are
 * ignored.
 */
package kz.dalbebex.ordercall.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderCallMessageData(
    @JsonProperty("phone") val phone: String?,
    @JsonProperty("text") val text: String?
)

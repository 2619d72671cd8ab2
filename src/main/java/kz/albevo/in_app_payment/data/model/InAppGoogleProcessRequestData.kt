/*
 * Request body for processing a purchase, serialized by Jackson; the repository fills it from the
 * created order's id and payload and from the purchase's signature and original JSON.
 */
package kz.albevo.in_app_payment.data.model

import com.fasterxml.jackson.annotation.JsonProperty

private const val ORDER_ID_KEY = "orderId"

private const val PAYLOAD_KEY = "payload"

private const val SIGNATURE_KEY = "signature"

private const val ORIGINAL_JSON_KEY = "originalJson"

data class InAppGoogleProcessRequestData (
    @JsonProperty(ORDER_ID_KEY) val orderId: String,
    @JsonProperty(PAYLOAD_KEY) val payload: String,
    @JsonProperty(SIGNATURE_KEY) val signature: String,
    @JsonProperty(ORIGINAL_JSON_KEY) val originalJson: String
)

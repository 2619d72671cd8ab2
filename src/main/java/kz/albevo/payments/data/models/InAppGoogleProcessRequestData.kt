/*
 * Request body for processing a purchase, written by Jackson as JSON with four keys. The
 * repository fills orderId and payload from the stored order, and signature and originalJson from
 * the purchase.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonProperty

private const val ORDER_ID_KEY = "orderId"

private const val PAYLOAD_KEY = "payload"

private const val SIGNATURE_KEY = "signature"

private const val ORIGINAL_JSON_KEY = "originalJson"

internal data class InAppGoogleProcessRequestData(
    @JsonProperty(ORDER_ID_KEY)
    val orderId: String,
    @JsonProperty(PAYLOAD_KEY)
    val payload: String,
    @JsonProperty(SIGNATURE_KEY)
    val signature: String,
    @JsonProperty(ORIGINAL_JSON_KEY)
    val originalJson: String
)

package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both keys are required: orderId and payload are non-null Strings, so an order lacking either
 * fails deserialization.
 */
private const val ORDER_ID_KEY = "orderId"
private const val PAYLOAD_KEY = "payload"

/**
 * In-app purchase order model class
 *
 * @property orderId order id
 * @property payload order payload
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiInAppOrder(
    @JsonProperty(ORDER_ID_KEY)
    val orderId: String,
    @JsonProperty(PAYLOAD_KEY)
    val payload: String
)

/*
 * Models the answer to a payment request: a status and an optional data block with a redirect
 * address and a message, where any part may be absent.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

private const val STATUS = "status"
private const val DATA = "data"
private const val REDIRECT_URL = "redirectUrl"
private const val MESSAGE = "message"

@JsonIgnoreProperties(ignoreUnknown = true)
data class ApiPaymentResult(
    @JsonProperty(STATUS)
    val status: ApiPaymentResultStatus?,
    @JsonProperty(DATA)
    val data: Data?
) {
    /**
     * Nested object under the data key; its two fields are set independently.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Data(
        @JsonProperty(REDIRECT_URL)
        val redirectUrl: String?,
        @JsonProperty(MESSAGE)
        val message: String?
    )
}

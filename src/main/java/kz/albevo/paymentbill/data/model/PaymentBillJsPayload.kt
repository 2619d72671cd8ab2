/*
 * Jackson reads the payload of a payment bill JavaScript event, and the JSON key name fills
 * payloadName. The shared fields go to BaseJavaScriptEventPayload, while title and receiptUrl stay
 * only on this class.
 */
package kz.albevo.paymentbill.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.webview_utils.model.BaseJavaScriptEventPayload

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentBillJsPayload(
    @JsonProperty("text")
    override val text: String?,
    @JsonProperty("name")
    override val payloadName: String?,
    @JsonProperty("route")
    override val route: String?,
    @JsonProperty("params")
    override val params: Map<String, Any>?,
    @JsonProperty("title")
    val title: String?,
    @JsonProperty("receiptUrl")
    val receiptUrl: String?,
    ) : BaseJavaScriptEventPayload(text, params, payloadName, route)

/*
 * Jackson maps a JavaScript event's name and payload fields into this type, skips unknown keys,
 * and passes both values to BaseJavaScriptEvent.
 */
package kz.albevo.paymentbill.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.webview_utils.model.BaseJavaScriptEvent

@JsonIgnoreProperties(ignoreUnknown = true)
class PaymentBillJsData(
    @JsonProperty("name")
    override val name: String?,
    @JsonProperty("payload")
    override val payload: PaymentBillJsPayload?
) : BaseJavaScriptEvent(name, payload)

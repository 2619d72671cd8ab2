/*
 * Reads a named JavaScript event whose payload is a PayloadObject and passes both values to
 * BaseJavaScriptEvent.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.webview_utils.model.BaseJavaScriptEvent

@JsonIgnoreProperties(ignoreUnknown = true)
data class PaymentJavaScriptEventMessage(
    @param:JsonProperty("name")
    override val name: String?,
    @param:JsonProperty("payload")
    override val payload: PayloadObject?
) : BaseJavaScriptEvent(name, payload)

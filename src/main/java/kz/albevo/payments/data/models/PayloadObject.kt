/*
 * Reads a JavaScript event payload from JSON and passes the same values on to
 * BaseJavaScriptEventPayload.
 */
package kz.albevo.payments.data.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.webview_utils.model.BaseJavaScriptEventPayload

/**
 * The JSON key name fills payloadName, and the base constructor receives its arguments as text,
 * params, payloadName and route, which is not the order declared here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PayloadObject(
    @JsonProperty("text")
    override val text: String?,
    @JsonProperty("name")
    override val payloadName: String?,
    @JsonProperty("route")
    override val route: String?,
    @JsonProperty("params")
    override val params: Map<String, Any>?
) : BaseJavaScriptEventPayload(text, params, payloadName, route)

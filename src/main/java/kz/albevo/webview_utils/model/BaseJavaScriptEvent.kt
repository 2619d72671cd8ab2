/*
 * Jackson-mapped JavaScript event that reads its analytics name, parameters and route from the
 * payload; each is null when the payload is null.
 */
package kz.albevo.webview_utils.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseJavaScriptEvent(
    open val name: String?,
    open val payload: BaseJavaScriptEventPayload?
) {
    val analyticsEventName: String?
        get() = payload?.payloadName

    val analyticsEventList: Map<String, Any>?
        get() = payload?.params

    val route: String?
        get() = payload?.route
}

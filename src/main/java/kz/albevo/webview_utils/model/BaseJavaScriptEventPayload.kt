/*
 * Jackson-mapped event payload where every field may be null and unknown JSON properties are
 * skipped.
 */
package kz.albevo.webview_utils.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
open class BaseJavaScriptEventPayload(
    open val text: String?,
    open val params: Map<String, Any>?,
    open val payloadName: String?,
    open val route: String?
)

/*
 * Holds the body of a gov check web event as fields Jackson can read, and hands them up to the
 * shared payload base type.
 */
package kz.dalbebex.post.presentation.gov_check_service.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.webview_utils.model.BaseJavaScriptEventPayload

/**
 * The JSON key "name" fills payloadName, and every field is nullable, so each one may come back
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PostAdvertGovServicePayload(
    @JsonProperty("text") override val text: String?,
    @JsonProperty("params") override val params: Map<String, Any>?,
    @JsonProperty("name") override val payloadName: String?,
    @JsonProperty("route") override val route: String?
) : BaseJavaScriptEventPayload(text, params, payloadName, route)

/*
 * Typed JSON shape for events sent from the gov check web page, carrying an event name and a gov
 * service payload.
 */
package kz.dalbebex.post.presentation.gov_check_service.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kz.albevo.webview_utils.model.BaseJavaScriptEvent

/**
 * Jackson skips unknown JSON keys here instead of failing the whole event.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PostAdvertGovServiceJavaScriptEvent(
    @JsonProperty("name") override val name: String?,
    @JsonProperty("payload") override val payload: PostAdvertGovServicePayload?
) : BaseJavaScriptEvent(name, payload)

/*
 * Carries analytics for a queued message: flags on the advert (attached, own, preview available),
 * the advert and message sources, and optionally the advert's details as a
 * ConversationAdvertResponse. Jackson binds it from JSON and skips unknown keys.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class MessageQueueRequestAnalyticsResponse(
    @JsonProperty("isAdvertAttached") val isAdvertAttached: Boolean,
    @JsonProperty("isOwnAdvert") val isOwnAdvert: Boolean,
    @JsonProperty("isAdvertPreviewAvailable") val isAdvertPreviewAvailable: Boolean,
    @JsonProperty("advertSource") val advertSource: String?,
    @JsonProperty("messageSource") val messageSource: String,
    @JsonProperty("conversationAdvertData") val conversationAdvertData: ConversationAdvertResponse?,
    @JsonProperty("advertTypeInAdvertList") val advertTypeInAdvertList: String?,
    @JsonProperty("type") val type: String?
)

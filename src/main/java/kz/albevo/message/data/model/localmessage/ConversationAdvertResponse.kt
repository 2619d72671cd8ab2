/*
 * Holds the advert a conversation refers to, bound by Jackson from camel-case JSON keys with
 * unknown keys skipped. The price is nested as a PriceResponse, and only the image path and
 * analytics string are nullable.
 */
package kz.albevo.message.data.model.localmessage

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kz.albevo.sdk.util.data.model.price.PriceResponse

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class ConversationAdvertResponse(
    @JsonProperty("advertTitle") val advertTitle: String,
    @JsonProperty("advertId") val advertId: Long,
    @JsonProperty("categoryId") val categoryId: Long,
    @JsonProperty("ownerId") val ownerId: Long,
    @JsonProperty("advertPrice") val advertPrice: PriceResponse,
    @JsonProperty("firstImagePath") val firstImagePath: String?,
    @JsonProperty("advertAnalyticsModel") val advertAnalyticsModel: String?
)

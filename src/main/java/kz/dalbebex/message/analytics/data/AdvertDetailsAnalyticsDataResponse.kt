/*
 * Jackson wire form of the advert analytics data: each field is a nullable String bound to the
 * JSON key of the same name, and this package's serializer and deserializer both convert through
 * it.
 */
package kz.dalbebex.message.analytics.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are ignored rather than making the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AdvertDetailsAnalyticsDataResponse(
    @JsonProperty("advertId")
    val advertId: String?,

    @JsonProperty("advertOwnerId")
    val advertOwnerId: String?,

    @JsonProperty("advertView")
    val advertView: String?,

    @JsonProperty("advertPhotoCount")
    val advertPhotoCount: String?,

    @JsonProperty("advertLabel")
    val advertLabel: String?,

    @JsonProperty("advertSellerType")
    val advertSellerType: String?,

    @JsonProperty("advertUpdateDate")
    val advertUpdateDate: String?,

    @JsonProperty("advertCategoryId")
    val advertCategoryId: String?,
)

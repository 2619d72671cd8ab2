/*
 * Writes AdvertDetailsAnalyticsData as a JSON string by copying its eight fields into
 * AdvertDetailsAnalyticsDataResponse and passing that to the ObjectMapper. The JSON keys are
 * therefore the ones fixed by that response class, which the deserializer reads back.
 */
package kz.dalbebex.message.analytics.data

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataSerializer
import kz.dalbebex.message.analytics.domain.model.AdvertDetailsAnalyticsData

class DefaultAdvertDetailsAnalyticsDataSerializer(private val objectMapper: ObjectMapper) :
    AdvertDetailsAnalyticsDataSerializer {

    override fun serialize(advertDetailsAnalyticsData: AdvertDetailsAnalyticsData): String? {
        // Field values pass through unchanged, nulls included.
        val analyticsDataResponse = AdvertDetailsAnalyticsDataResponse(
            advertId = advertDetailsAnalyticsData.advertId,
            advertOwnerId = advertDetailsAnalyticsData.advertOwnerId,
            advertView = advertDetailsAnalyticsData.advertView,
            advertPhotoCount = advertDetailsAnalyticsData.advertPhotoCount,
            advertLabel = advertDetailsAnalyticsData.advertLabel,
            advertSellerType = advertDetailsAnalyticsData.advertSellerType,
            advertUpdateDate = advertDetailsAnalyticsData.advertUpdateDate,
            advertCategoryId = advertDetailsAnalyticsData.advertCategoryId,
        )

        // The return type is nullable, so callers must handle getting no string back.
        return objectMapper.writeValueAsStringSafely(analyticsDataResponse)
    }
}

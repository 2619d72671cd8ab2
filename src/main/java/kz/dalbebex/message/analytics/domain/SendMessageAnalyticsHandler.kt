/*
 * Builds a message_send analytics event as a string-to-nullable-string map and sends it through
 * the facade in one call. The six core keys are always put, even when their values are null. The
 * eight advert keys are added only when advertData is present.
 */
package kz.dalbebex.message.analytics.domain

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.message.analytics.domain.model.SendMessageAnalyticsData

private const val SELLER_TYPE_KEY = "advert_seller_type"
private const val ADVERT_SOURCE_KEY = "advert_source"

class SendMessageAnalyticsHandler(
    private val analyticsFacade: AnalyticsFacade
) {
    fun sendAnalytics(analyticsData: SendMessageAnalyticsData) {
        val params = mutableMapOf<String, String?>().apply {
            put("message_source", analyticsData.messageSource.value)
            put("user_type", analyticsData.userType)
            put("thread_id", analyticsData.threadId)
            put(ADVERT_SOURCE_KEY, analyticsData.advertSource)
            put("content_type", analyticsData.contentType?.value)
            put("type", analyticsData.type)
            // Without advertData, the advert and category_id keys are absent from the map. Null
            // core values, by contrast, stay in the map as keys.
            analyticsData.advertData?.let { advertData ->
                put("advert_id", advertData.advertId)
                put("advert_owner_id", advertData.advertOwnerId)
                put(SELLER_TYPE_KEY, advertData.advertSellerType)
                put("advert_view", advertData.advertView)
                put("advert_photo_count", advertData.advertPhotoCount)
                put("advert_label", advertData.advertLabel)
                put("advert_updated_date", advertData.advertUpdateDate)
                put("category_id", advertData.advertCategoryId)
            }
        }

        analyticsFacade.sendEvent("message_send", params)
    }
}

/*
 * Turns the loosely typed custom data of a BFF action into the ConversationAdvertData that the
 * conversation screen opens with. Title and image path fall back to empty strings, and id, owner
 * and price go through toSafeLong. A present analytics parameters map is rebuilt as
 * AdvertDetailsAnalyticsData and serialized into a string.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.sdk.util.domain.model.price.Price
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataSerializer
import kz.dalbebex.message.analytics.domain.model.AdvertDetailsAnalyticsData
import kz.dalbebex.utils.toSafeLong
import kz.dalbebex.utils.toStringOrNull

class ConversationAdvertDataFactory(
    private val advertDetailsAnalyticsDataSerializer: AdvertDetailsAnalyticsDataSerializer,
) {
    /**
     * The category id is always DEFAULT_CATEGORY_ID, 0, whatever the data holds. The as? cast only
     * checks that the value is a Map; its entries are not checked to be strings. When the
     * analytics entry is missing or not a map, advertAnalyticsModelSerialized is null.
     */
    @Suppress("UNCHECKED_CAST")
    fun createConversationAdvertData(customData: Map<String, Any>): ConversationAdvertData {
        return ConversationAdvertData(
            advertTitle = customData[ADVERT_TITLE_KEY].toStringOrNull().orEmpty(),
            advertId = customData[ADVERT_ID_KEY].toSafeLong(),
            categoryId = DEFAULT_CATEGORY_ID,
            ownerId = customData[OWNER_ID_KEY].toSafeLong(),
            advertPrice = Price(customData[ADVERT_PRICE_KEY].toSafeLong()),
            firstImagePath = customData[FIRST_IMAGE_PATH_KEY].toStringOrNull().orEmpty(),
            advertAnalyticsModelSerialized = createAdvertDetailsAnalyticsData(customData[ANALYTICS_PARAMETERS_KEY] as? Map<String, String>)
                ?.let { advertDetailsAnalyticsDataSerializer.serialize(it) },
        )
    }

    private fun createAdvertDetailsAnalyticsData(
        analyticsParameters: Map<String, String>?,
    ): AdvertDetailsAnalyticsData? {
        // Each field is read by its own key, and some keys differ from the property name:
        // advert_updated_date fills advertUpdateDate and advert_category fills advertCategoryId.
        // For {"advert_id": "5"} the result has advertId "5" and every other field null. A null
        // map gives null.
        return analyticsParameters?.let { parameters ->
            AdvertDetailsAnalyticsData(
                advertId = parameters["advert_id"],
                advertOwnerId = parameters["advert_owner_id"],
                advertView = parameters["advert_view"],
                advertPhotoCount = parameters["advert_photo_count"],
                advertLabel = parameters["advert_label"],
                advertSellerType = parameters["advert_seller_type"],
                advertUpdateDate = parameters["advert_updated_date"],
                advertCategoryId = parameters["advert_category"]
            )
        }
    }
}

private const val ADVERT_TITLE_KEY = "advert_title"
private const val ADVERT_ID_KEY = "advert_id"
private const val OWNER_ID_KEY = "owner_id"
private const val ADVERT_PRICE_KEY = "advert_price"
private const val FIRST_IMAGE_PATH_KEY = "first_image_path"
private const val SELLER_TYPE_KEY = "advert_seller_type"
/**
 * Used as the category id of every ConversationAdvertData built here.
 */
private const val DEFAULT_CATEGORY_ID = 0L

/*
 * Holds advert details as nullable strings for the send event, and Serializable lets it go through
 * java.io serialization.
 */
package kz.dalbebex.message.analytics.domain.model

import java.io.Serializable

data class AdvertDetailsAnalyticsData(
    val advertId: String?,
    val advertOwnerId: String?,
    val advertView: String?,
    val advertPhotoCount: String?,
    val advertLabel: String?,
    val advertSellerType: String?,
    val advertUpdateDate: String?,
    val advertCategoryId: String?
) : Serializable

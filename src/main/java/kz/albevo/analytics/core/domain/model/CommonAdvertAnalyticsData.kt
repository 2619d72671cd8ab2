/*
 * Declares the plain advert fields read for analytics; of these, only the year may be null.
 */
package kz.albevo.analytics.core.domain.model

interface CommonAdvertAnalyticsData {
    val id: Long
    val ownerId: Long
    val advertUpdatedDate: String
    val advertYear: Int?
    val price: Long
    val photoCount: Int
    val regionAlias: String
}

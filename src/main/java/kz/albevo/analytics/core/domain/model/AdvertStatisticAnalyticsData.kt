/*
 * Declares a suspending read of an advert's view count.
 */
package kz.albevo.analytics.core.domain.model

interface AdvertStatisticAnalyticsData {
    suspend fun getViewCount(): Long
}

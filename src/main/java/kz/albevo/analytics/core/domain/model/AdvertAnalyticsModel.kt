/*
 * Joins the advert data interfaces with AnalyticsModel into one advert analytics type.
 */
package kz.albevo.analytics.core.domain.model

interface AdvertAnalyticsModel :
    CommonAdvertAnalyticsData,
    CategoryAnalyticsData,
    AdvertStatisticAnalyticsData,
    PaidAnalyticsData,
    AnalyticsModel

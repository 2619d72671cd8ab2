package kz.albevo.analytics.core.domain.model

/**
 * Names of paid services applied to the advert.
 */
interface PaidAnalyticsData {
    val paidServices: List<String>
}

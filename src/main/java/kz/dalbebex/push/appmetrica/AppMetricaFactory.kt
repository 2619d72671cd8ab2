/*
 * Contract for rewriting an AppMetrica push JSON payload and extracting analytics data from it.
 */
package kz.dalbebex.push.appmetrica

import kz.dalbebex.push.analytics.domain.PushAnalyticsData

interface AppMetricaFactory {

    fun getRemoteMessageWithPushFlag(appMetricaDataJsonString: String): String
    fun getPushAnalyticsData(appMetricaDataJsonString: String): PushAnalyticsData?
}

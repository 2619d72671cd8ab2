/*
 * Contract for reporting that a push was received and read.
 */
package kz.dalbebex.push.analytics.domain

interface PushAnalyticsFacade {
    fun sendPushReceived(pushAnalyticsData: PushAnalyticsData)
    fun sendPushRead(pushAnalyticsData: PushAnalyticsData)
}

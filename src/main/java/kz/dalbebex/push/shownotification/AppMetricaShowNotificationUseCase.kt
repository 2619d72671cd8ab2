/*
 * Handles a push carrying an AppMetrica payload under a fixed data key: it derives analytics data
 * from that payload, rewrites the entry with the push-flagged value, hands the message data to the
 * push processor, then reports receipt. Each helper reads the message from a shared field, so
 * execute must store it first.
 */
package kz.dalbebex.push.shownotification

import android.app.Application

import kz.albevo.pushsubscriber.domain.PushProcessor
import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.albevo.pushsubscriber.domain.model.RemoteMessageData
import kz.dalbebex.push.analytics.domain.PushAnalyticsData
import kz.dalbebex.push.analytics.domain.PushAnalyticsFacade
import kz.dalbebex.push.appmetrica.AppMetricaFactory

class AppMetricaShowNotificationUseCase(
    private val appMetricaFactory: AppMetricaFactory,
    private val analyticsFacade: PushAnalyticsFacade,
    private val pushProcessor: PushProcessor
) : ShowNotificationUseCase {

    private lateinit var remoteMessage: RemoteMessageData

    override fun execute(application: Application, remoteMessage: RemoteMessageData) {
        this.remoteMessage = remoteMessage
        // Analytics data is read before processPush overwrites the payload entry; also runs even
        // on null, so the push is always processed, and analytics is sent only for a non-null
        // result.
        getPushAnalyticsData()
            .also { processPush(application) }
            ?.let { sendAnalytics(it) }
    }

    private fun getPushAnalyticsData(): PushAnalyticsData? {
        return getPushData()
            ?.let { appMetricaFactory.getPushAnalyticsData(it) }
    }

    private fun processPush(application: Application) {
        handleDeeplinkData()
        pushProcessor.processPush(application, remoteMessage.data)
    }

    private fun handleDeeplinkData() {
        getPushData()
            ?.let { appMetricaFactory.getRemoteMessageWithPushFlag(it) }
            ?.also { remoteMessage.data[APP_METRICA_PUSH_KEY] = it }
    }

    private fun sendAnalytics(pushAnalyticsData: PushAnalyticsData) =
        analyticsFacade.sendPushReceived(pushAnalyticsData)

    private fun getPushData() =
        remoteMessage.data[APP_METRICA_PUSH_KEY] as String?
}

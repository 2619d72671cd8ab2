/*
 * Shows a notification built from the message title and body, which must both be non-null;
 * otherwise an error with the message is logged and nothing is shown. The text formatted from the
 * title and body becomes the analytics data. That data goes as extras on an intent for the main
 * activity, which is wrapped in a one-shot pending intent and posted to the general channel. The
 * same data is then reported as received.
 */
package kz.dalbebex.push.shownotification

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import kz.albevo.push.NotificationManager
import kz.albevo.pushsubscriber.domain.ShowNotificationUseCase
import kz.albevo.pushsubscriber.domain.model.RemoteMessageData
import kz.albevo.sdk.util.Logger
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.push.analytics.data.PushAnalyticsIntentParser
import kz.dalbebex.push.analytics.domain.PushAnalyticsData
import kz.dalbebex.push.analytics.domain.PushAnalyticsFacade
import kz.dalbebex.push.analytics.domain.PUSH_ANALYTICS_TEXT_FORMAT

class ConsoleShowNotificationUseCase(
    private val notificationManager: NotificationManager,
    private val mainActivityRouter: MainActivityRouter,
    private val pushAnalyticsFacade: PushAnalyticsFacade,
    private val analyticsIntentParser: PushAnalyticsIntentParser
) : ShowNotificationUseCase {

    override fun execute(application: Application, remoteMessage: RemoteMessageData) {
        val (title, body) = getTitleAndBody(remoteMessage)
        // A missing title or body skips both the notification and the analytics; the error is only
        // logged, never thrown.
        if (title != null && body != null) {
            val pushAnalyticsData = mapToPushAnalyticsData(title, body)
            val pendingIntent = createPendingIntent(application, pushAnalyticsData)
            notificationManager.sendNotification("general", title, body, pendingIntent)
            // Runs only after the notification is posted, and reports the same data placed in the
            // intent extras.
            sendAnalytics(pushAnalyticsData)
        } else {
            Logger.e(
                TAG,
                "Can't handle console-notification: {$remoteMessage}",
                RuntimeException("Can't handle console-notification: {$remoteMessage}")
            )
        }
    }

    private fun getTitleAndBody(remoteMessage: RemoteMessageData) = remoteMessage.run {
        Pair(title, body)
    }

    private fun mapToPushAnalyticsData(title: String, body: String) = PushAnalyticsData(
        text = PUSH_ANALYTICS_TEXT_FORMAT.format(title, body)
    )

    private fun createPendingIntent(
        context: Context,
        pushAnalyticsData: PushAnalyticsData
    ): PendingIntent {
        // FLAG_ONE_SHOT lets the intent fire once; FLAG_IMMUTABLE is added only from API 23, where
        // that flag exists.
        var pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlag = pendingIntentFlag or PendingIntent.FLAG_IMMUTABLE
        }
        val intent = mainActivityRouter
            .createIntent(context)
            .also { analyticsIntentParser.addToIntent(it, pushAnalyticsData) }
        // The request code comes from the push text, so pushes with different texts keep their
        // own pending intents and extras.
        val pendingIntent = PendingIntent.getActivity(
            context, pushAnalyticsData.text.hashCode(), intent, pendingIntentFlag
        )
        return pendingIntent
    }

    private fun sendAnalytics(pushAnalyticsData: PushAnalyticsData) =
        pushAnalyticsFacade.sendPushReceived(pushAnalyticsData)
}

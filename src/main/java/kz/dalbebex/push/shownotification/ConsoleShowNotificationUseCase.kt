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

class ConsoleShowNotificationUseCase(
    private val notificationManager: NotificationManager,
    private val mainRouter: MainActivityRouter,
    private val pushAnalyticsFacade: PushAnalyticsFacade,
    private val pushAnalyticsIntentParser: PushAnalyticsIntentParser
) : ShowNotificationUseCase {

    override fun execute(application: Application, remoteMessage: RemoteMessageData) {
        // Both fields are required. If either one is null, nothing is shown and no analytics is
        // sent; only an error is logged.
        val (title, body) = getTitleAndBody(remoteMessage)
        if (title != null && body != null) {
            val pushAnalyticsData = mapToPushAnalyticsData(title, body)
            val pendingIntent = createPendingIntent(application, pushAnalyticsData)
            notificationManager.sendNotification("general", title, body, pendingIntent)
            // Analytics goes out only after sendNotification has been called.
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
        text = "$title $body"
    )

    private fun createPendingIntent(
        context: Context,
        pushAnalyticsData: PushAnalyticsData
    ): PendingIntent {
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE exists only from API 23
        // (M), so it is added just there.
        var pendingIntentFlag = PendingIntent.FLAG_ONE_SHOT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntentFlag = pendingIntentFlag or PendingIntent.FLAG_IMMUTABLE
        }
        // The analytics extras are attached to the activity intent, so they travel with it when
        // the notification is tapped.
        val intent = mainRouter
            .createIntent(context)
            .also { pushAnalyticsIntentParser.addToIntent(it, pushAnalyticsData) }
        val pendingIntent = PendingIntent.getActivity(
            context, NO_REQUEST_CODE, intent, pendingIntentFlag
        )
        return pendingIntent
    }

    private fun sendAnalytics(pushAnalyticsData: PushAnalyticsData) =
        pushAnalyticsFacade.sendPushReceived(pushAnalyticsData)
}

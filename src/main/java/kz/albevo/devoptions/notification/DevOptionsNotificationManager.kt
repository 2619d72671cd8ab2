/*
 * Builds one ongoing dev options notification at construction, then either posts it or hands it,
 * with its id, to a caller. Tapping the notification opens whatever the config's router returns.
 * Two action buttons open the analytics events and WebView logs screens through their routers'
 * intents. The channel is registered at the end of init, so it already exists before any later
 * notify call.
 */
package kz.albevo.devoptions.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import kz.albevo.devoptions.analyticsevents.presentation.AnalyticsEventsRouter
import kz.albevo.webviewlogger.presentation.WebViewLogsRouter

/**
 * Hashed from a fixed string, so the id stays the same across process starts.
 */
private val NOTIFICATION_ID = "devOptions".hashCode()

private const val NO_REQUEST_CODE = 0

private const val CHANNEL_ID = "devOptions"

private const val CHANNEL_NAME = "Dev options"
private const val CHANNEL_DESCRIPTION = "Used to open dev options screen"

private const val ANALYTICS_BUTTON_TEXT = "Аналитика"
private const val WEB_VIEW_LOGS_BUTTON_TEXT = "WebView"

class DevOptionsNotificationManager(
    private val context: Context,
    private val devOptionsNotificationConfig: DevOptionsNotificationConfig,
    analyticsEventsRouter: AnalyticsEventsRouter,
    webViewLogsRouter: WebViewLogsRouter
) {

    /**
     * Throws at construction if the system service cannot be obtained.
     */
    private val notificationManager =
        ContextCompat.getSystemService(context, NotificationManager::class.java)!!
    private val notification: Notification

    init {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(CHANNEL_NAME)
            .setSmallIcon(devOptionsNotificationConfig.notificationIcon)
            .setContentIntent(getPendingIntent())
            .setOngoing(true)

        notification = builder
            .addAction(ANALYTICS_BUTTON_TEXT, analyticsEventsRouter.createIntent(context))
            .addAction(WEB_VIEW_LOGS_BUTTON_TEXT, webViewLogsRouter.createIntent(context))
            .build()

        createChannel()
    }

    fun getNotificationWithId(): Pair<Notification, Int> = notification to NOTIFICATION_ID

    fun showNotificationImmediately() {
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun createChannel() {
        // Notification channels exist only from API 26; older versions ignore CHANNEL_ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT).apply {
            setShowBadge(false)
            description = CHANNEL_DESCRIPTION
            enableLights(false)
            enableVibration(false)

            // setAllowBubbles is only available from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setAllowBubbles(false)
            }

            notificationManager.createNotificationChannel(this)
        }
    }

    private fun getPendingIntent(): PendingIntent? {
        // If the router returns null, the content intent is null and tapping the notification
        // opens nothing.
        return devOptionsNotificationConfig.devSettingsRouter.createIntent(context)?.run {
            PendingIntent.getActivity(context, NO_REQUEST_CODE, this, getPendingIntentFlag())
        }
    }

    /**
     * FLAG_IMMUTABLE is only available from API 23; below that, 0 leaves the default flags.
     */
    private fun getPendingIntentFlag(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

    /**
     * Every action button reuses the notification icon and request code 0.
     */
    private fun NotificationCompat.Builder.addAction(
        title: String,
        intent: Intent
    ): NotificationCompat.Builder {
        return addAction(
            devOptionsNotificationConfig.notificationIcon,
            title,
            PendingIntent.getActivity(context, NO_REQUEST_CODE, intent, getPendingIntentFlag())
        )
    }
}

/*
 * Registers the app's notification channels with the system NotificationManager, using the list
 * returned by the config provider. On versions before O, or when the notification service is
 * unavailable, it does nothing.
 */
package kz.albevo.push.channel

import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * Канал-креатор, создающий _дефолтные_ канала для Android-уведомлений внутри приложения.
 *
 * Список каналов берётся из [PushNotificationChannelConfigProvider].
 */
class DefaultPushNotificationChannelCreator(
    private val applicationContext: Context,
    private val pushNotificationChannelConfigProvider: PushNotificationChannelConfigProvider,
) : PushNotificationChannelCreator {
    override fun createChannels() {
        // Notification channels exist only from API 26 (O), so older devices skip creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        // The safe cast with `?: return` turns a missing service into a silent no-op.
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return

        notificationManager.createNotificationChannels(pushNotificationChannelConfigProvider.getChannels())
    }
}

/*
 * Declares the app's notification channels by building six NotificationChannel objects through the
 * base provider's createNotificationChannel. Four are high-importance channels given no vibration
 * pattern. The fifth is a high-importance critical channel using the shared critical vibration
 * pattern. The last is a low-importance sync channel with no vibration.
 */
package kz.dalbebex.push.channel

import android.app.NotificationChannel
import android.app.NotificationManager
import kz.albevo.push.R
import kz.albevo.push.channel.CRITICAL_VIBRATION_PATTERN
import kz.albevo.push.channel.NO_VIBRATION_PATTERN
import kz.albevo.push.channel.PushNotificationChannelConfigFactory
import kz.albevo.push.channel.PushNotificationChannelConfigProvider

class DalbebexPushNotificationChannelConfigProvider(
    pushNotificationChannelConfigFactory: PushNotificationChannelConfigFactory
) : PushNotificationChannelConfigProvider(pushNotificationChannelConfigFactory) {

    override fun getChannels(): List<NotificationChannel> = constructNotificationChannels()

    /**
     * The string literals are the channel IDs. Once Android has registered a channel, the user
     * controls its importance and vibration, so changing those values here needs a new ID.
     */
    private fun constructNotificationChannels(): List<NotificationChannel> =
        listOf(
            createNotificationChannel(R.string.general_channel_name, "general", NotificationManager.IMPORTANCE_HIGH),
            createNotificationChannel(R.string.messages_channel_name, "messages", NotificationManager.IMPORTANCE_HIGH),
            createNotificationChannel(R.string.profile_channel_name, "profile", NotificationManager.IMPORTANCE_HIGH),
            createNotificationChannel(R.string.marketing_channel_name, "marketing", NotificationManager.IMPORTANCE_HIGH),
            createNotificationChannel(R.string.critical_channel_name, "critical", NotificationManager.IMPORTANCE_HIGH, CRITICAL_VIBRATION_PATTERN),
            createNotificationChannel(R.string.messages_sync_channel_name, "messages_sync", NotificationManager.IMPORTANCE_LOW, NO_VIBRATION_PATTERN)
        )
}

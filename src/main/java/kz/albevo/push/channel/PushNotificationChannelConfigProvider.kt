package kz.albevo.push.channel

import android.app.NotificationChannel
import androidx.annotation.StringRes

/**
 * Основной класс, предоставляющий конфиг каналов нотификаций для Android.
 * Для каждого приложения рекомендуется сделать свой класс, наследующийся от [PushNotificationChannelConfigProvider].
 *
 * Для настройки каналов необходимо переопределить [getChannels] и вернуть список каналов.
 *
 * [getChannels] вызывается в классе-креаторе каналов [PushNotificationChannelCreator].
 */
abstract class PushNotificationChannelConfigProvider(
    private val pushNotificationChannelConfigFactory: PushNotificationChannelConfigFactory,
) {
    /**
     * Основной метод, который нужно переопределить для предоставления каналов для Android-нотификаций в приложении.
     * Предоставляя креатору [PushNotificationChannelCreator] список каналов для его последующего создания.
     */
    abstract fun getChannels(): List<NotificationChannel>

    /**
     * Утилитарный метод, позволяющий использовать [pushNotificationChannelConfigFactory] в наследниках.
     *
     * @param vibrationPattern По умолчанию [DEFAULT_VIBRATION_PATTERN],
     * при необходимости можно указать свой паттерн с использованием констант-заготовок из этого файла, 
     * а также константы [NO_VIBRATION_PATTERN] для отключения вибрации.
     */
    protected fun createNotificationChannel(
        @StringRes channelNameResId: Int,
        channelId: String,
        importance: Int,
        vibrationPattern: LongArray = DEFAULT_VIBRATION_PATTERN,
    ) = NotificationChannel(
        pushNotificationChannelConfigFactory.getChannelId(channelId),
        pushNotificationChannelConfigFactory.getChannelName(channelNameResId),
        importance,
    ).apply {
        // The pattern alternates off and on durations in milliseconds, starting with a delay, so
        // [500, 500] waits half a second, then vibrates half a second.
        this.vibrationPattern = vibrationPattern
    }
}

/**
 * These ids are passed through getChannelId, so the real channel id carries the app name prefix.
 */
const val CRITICAL_CHANNEL = "critical"
const val GENERAL_CHANNEL = "general"
const val MARKETING_CHANNEL = "marketing"
const val MESSAGES_CHANNEL = "messages"
const val MESSAGES_SYNC_CHANNEL = "messages_sync"
const val PROFILE_CHANNEL = "profile"

/**
 * Vibration patterns are fixed on the channel when it is first created; changing these values does
 * not affect channels already on a device.
 */
val DEFAULT_VIBRATION_PATTERN = longArrayOf(500, 500)
/**
 * Three values: wait 500 ms, vibrate 500 ms, pause 500 ms.
 */
val CRITICAL_VIBRATION_PATTERN = longArrayOf(500, 500, 500)

/**
 * Предустановленный паттерн вибрации для канала. Для отключения нужно указать во время создания канала:
 * ```
 *  createNotificationChannel(
 *      ...,
 *      vibrationPattern = NO_VIBRATION_PATTERN,
 *  )
 *  ```
 */
val NO_VIBRATION_PATTERN = longArrayOf(-1)

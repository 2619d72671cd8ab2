package kz.albevo.push.channel

import android.content.Context
import androidx.annotation.StringRes

/**
 * Фабрика конфига канала, в которой собирает паттерн его настрйоки.
 */
class PushNotificationChannelConfigFactory(
    private val applicationContext: Context,
    /** 
     * Название приложения для вставки в имя канала.
     */
    private val appName: String,
) {
    /**
     * Для получения текстового представления имени канала из строкового ресурса.
     */
    fun getChannelName(@StringRes channelNameResId: Int): String =
        applicationContext.getString(channelNameResId)

    /**
     * Для получения идентификатора канала: название приложения + имя канала в формате:
     * `название приложения`_`название канала`.
     */
    fun getChannelId(channelName: String): String =
        "$appName${CHANNEL_ID_CONCATENATOR}$channelName"

    private companion object {
        /**
         * With an app name and a channel name, the id is, for example, "App_general"; the app name
         * keeps ids from different apps apart.
         */
        const val CHANNEL_ID_CONCATENATOR = "_"
    }
}

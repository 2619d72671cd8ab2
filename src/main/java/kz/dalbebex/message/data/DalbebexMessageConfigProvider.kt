/*
 * Supplies messaging feature flags and tuning values by reading keys from the injected Fetcher,
 * and builds and parses advert links from fixed patterns. Each getter and property reads the
 * fetcher again on every call, with no caching, so a changed remote value shows up on the next
 * access. The reconnect policy is chosen in two steps: a key string comes from the fetcher and the
 * factory turns it into a configuration. A few answers are hard-coded instead of fetched.
 */
package kz.dalbebex.message.data

import kz.albevo.fetcher.Fetcher
import kz.albevo.message.common.domain.DefaultMessageConfigProvider
import kz.albevo.message.data.DEFAULT_MESSAGE_QUEUE_DELAYS
import kz.albevo.message.domain.ReconnectConfigurationFactory
import kz.albevo.messaging.domain.model.ReconnectConfiguration

/**
 * Group 1 is the host alternation and group 2 is the digit run, which is why the id position below
 * is 2.
 */
private const val DALBEBEX_ADVERT_LINK = "(listings\\.example|stage\\.listings\\.example)/a/show/(\\d+)"
private const val DALBEBEX_ADVERT_LINK_ID_POSITION = 2
private const val DALBEBEX_DEBUG_ADVERT_URL_FORMAT = "https://listings.example/a/show/%d"
private const val DALBEBEX_WEBSITE_ADVERT_URL_FORMAT = "https://listings.example/a/show/%d"

/**
 * Chat configuration provider implementation
 */
class DalbebexMessageConfigProvider(
    private val fetcher: Fetcher,
    private val reconnectConfigurationFactory: ReconnectConfigurationFactory
) :
    DefaultMessageConfigProvider() {
    override fun shouldHideTextInputForBot(): Boolean = fetcher.getBoolean("should_hide_text_input_for_bot")

    override fun voiceMessageRecordingEnabled(): Boolean = fetcher.getBoolean("dalbebex_voice_message_recording_enabled")

    override fun conversationSendImageFeatureVisible(): Boolean {
        return fetcher.getBoolean("dalbebex_message_photo_sending_enabled")
    }

    override fun attachLocationEnabled() =
            fetcher.getBoolean("dalbebex_messages_location_attachment_enabled")

    override fun yandexGeocoderEnabled() =
            fetcher.getBoolean("dalbebex_messages_yandex_geocoding_enabled")

    override fun attachAdvertEnabled(): Boolean = fetcher.getBoolean("dalbebex_messages_advert_attachment_enabled")

    override fun attachReportEnabled(): Boolean = fetcher.getBoolean("report_sender_enabled")

    /**
     * The id replaces %d, so 42 gives a URL whose path ends in /a/show/42.
     */
    override fun getAdvertDebugUrl(advertId: Long) = DALBEBEX_DEBUG_ADVERT_URL_FORMAT.format(advertId)

    override fun getAdvertWebsiteUrl(advertId: Long) = DALBEBEX_WEBSITE_ADVERT_URL_FORMAT.format(advertId)

    override fun getAdvertIdFromAdvertLink(advertLink: String): Long? {
        val matchResult = DALBEBEX_ADVERT_LINK.toRegex().find(advertLink)

        return matchResult?.groupValues?.get(DALBEBEX_ADVERT_LINK_ID_POSITION)?.toLong()
    }

    override val isWebSocketDisabled: Boolean
        get() = fetcher.getBoolean("dalbebex_should_stop_subscribing_web_socket")

    /**
     * The fetched string is only a key, and the factory maps it to the actual reconnect settings.
     */
    override fun reconnectConfiguration(): ReconnectConfiguration {
        val reconnectConfigurationKey = fetcher.getString("messaging_reconnect_configuration")

        return reconnectConfigurationFactory.getReconnectConfiguration(reconnectConfigurationKey)
    }

    /**
     * toInt keeps the low 32 bits, so a fetched value outside Int range wraps instead of being
     * clamped.
     */
    override val loadMessagesLimitAfterSend: Int
        get() = fetcher.getLong("load_limit_after_send").toInt()

    /**
     * The built-in default delays are used when the fetcher returns no LongArray for this key.
     */
    override val delaysForMessageQueue: LongArray
        get() = fetcher.getObject("message_queue_delay", LongArray::class.java)
                ?: DEFAULT_MESSAGE_QUEUE_DELAYS

    override val periodForMessageSendWork: Long
        get() = fetcher.getLong("message_send_work_period")

    /**
     * Both of these are fixed and are not read from the fetcher.
     */
    override fun checkAuthOnConversationOpen() = false
    override fun shouldShowFraudMoreInfoText() = true
}

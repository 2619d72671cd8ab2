/*
 * Supplies fixed default answers for every MessageConfigProvider setting, each a constant or a
 * freshly built value, with no state kept between calls. The class is open, so a subclass can
 * override only the settings it needs and inherit the rest.
 */
package kz.albevo.message.common.domain

import kz.albevo.messaging.domain.model.DefaultReconnectConfiguration
import kz.albevo.messaging.domain.model.ReconnectConfiguration

open class DefaultMessageConfigProvider : MessageConfigProvider {

    override val isWebSocketDisabled: Boolean
        get() = false

    override fun yandexGeocoderEnabled(): Boolean = false

    override fun voiceMessageRecordingEnabled(): Boolean = true

    override fun voiceMessageDiskCacheMaxSize(): Long = 50L

    override val loadMessagesLimitAfterSend: Int
        get() = 0

    override val periodForMessageSendWork: Long
        get() = 15L

    override fun getAdvertWebsiteUrl(advertId: Long): String = EMPTY_STRING

    override fun getAdvertDebugUrl(advertId: Long): String = EMPTY_STRING

    /**
     * No advert link is ever parsed here: the result is null for any input.
     */
    override fun getAdvertIdFromAdvertLink(advertLink: String): Long? = null

    override fun checkAuthOnConversationOpen(): Boolean = true

    override fun shouldUpdateChatsOnResume(): Boolean = false

    override fun conversationSendImageFeatureVisible(): Boolean = true

    /**
     * The getter builds a new array on each read, so a caller that changes its elements does not
     * affect later reads.
     */
    override val delaysForMessageQueue: LongArray
        get() = longArrayOf(5L, 10L)

    override fun attachAdvertEnabled(): Boolean = true

    override fun attachLocationEnabled(): Boolean = true

    override fun attachReportEnabled(): Boolean = false

    override fun shouldSkipSetupPasswordScreen(): Boolean = false

    override fun reconnectConfiguration(): ReconnectConfiguration = DefaultReconnectConfiguration

    override fun shouldShowFraudMoreInfoText(): Boolean = false

    override fun shouldHideTextInputForBot(): Boolean = true

    override fun shouldShowOnlineStatus(): Boolean = false
}

private const val EMPTY_STRING = ""

/*
 * Contract for messaging settings, including feature toggles, limits, advert link mapping, message
 * queue delays and reconnect configuration. Each is read through a method or property that an
 * implementation may compute on every call.
 */
package kz.albevo.message.common.domain

import kz.albevo.messaging.domain.model.ReconnectConfiguration

interface MessageConfigProvider {

    fun voiceMessageRecordingEnabled(): Boolean

    fun voiceMessageDiskCacheMaxSize(): Long

    val isWebSocketDisabled: Boolean

    fun yandexGeocoderEnabled(): Boolean

    val loadMessagesLimitAfterSend: Int

    val periodForMessageSendWork: Long

    fun getAdvertWebsiteUrl(advertId: Long): String

    fun getAdvertDebugUrl(advertId: Long): String

    /**
     * The nullable result lets an implementation report a link that yields no advert id.
     */
    fun getAdvertIdFromAdvertLink(advertLink: String): Long?

    fun checkAuthOnConversationOpen(): Boolean

    fun shouldUpdateChatsOnResume(): Boolean

    fun conversationSendImageFeatureVisible(): Boolean

    val delaysForMessageQueue: LongArray

    fun attachAdvertEnabled(): Boolean

    fun attachLocationEnabled(): Boolean

    fun attachReportEnabled(): Boolean

    fun shouldSkipSetupPasswordScreen(): Boolean

    fun reconnectConfiguration(): ReconnectConfiguration

    fun shouldShowFraudMoreInfoText(): Boolean

    fun shouldHideTextInputForBot(): Boolean

    fun shouldShowOnlineStatus(): Boolean
}

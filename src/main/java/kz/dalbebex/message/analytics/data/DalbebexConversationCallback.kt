/*
 * Turns conversation-screen events into analytics. The three send-success hooks share one path,
 * which copies the callback data into SendMessageAnalyticsData for SendMessageAnalyticsHandler.
 * Block and call clicks build parameter lists for named events. Show and click events forward
 * ready-made maps to AnalyticsFacade, and read events flagged isOther go to
 * ReadMessageAnalyticsHandler. Activity creation instead hands the intent to the notification
 * manager.
 */
package kz.dalbebex.message.analytics.data

import android.content.Intent
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.EventParameterFactory
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.message.conversation.domain.model.MessageReadEvent
import kz.albevo.message.conversation.domain.model.SendMessageCallbackData
import kz.albevo.message.conversation.presentation.callback.EmptyConversationCallback
import kz.albevo.message.conversation.presentation.model.PhoneShowCallbackData
import kz.albevo.message.domain.model.message.MessageAnalytics
import kz.dalbebex.message.analytics.domain.ReadMessageAnalyticsHandler
import kz.dalbebex.message.analytics.domain.SendMessageAnalyticsHandler
import kz.dalbebex.message.analytics.domain.model.SendMessageAnalyticsData
import kz.dalbebex.push.DalbebexNotificationManager

class DalbebexConversationCallback(
    private val analyticsFacade: AnalyticsFacade,
    private val eventParameterFactory: EventParameterFactory,
    private val dalbebexNotificationManager: DalbebexNotificationManager,
    private val readMessageAnalyticsHandler: ReadMessageAnalyticsHandler,
    private val sendMessageAnalyticsHandler: SendMessageAnalyticsHandler
) : EmptyConversationCallback() {

    /**
     * Image, text and location successes are all reported the same way through
     * handleSendMessageAnalytics.
     */
    override fun onImageSendSuccess(sendMessageCallbackData: SendMessageCallbackData) {
        handleSendMessageAnalytics(sendMessageCallbackData)
    }

    override fun onMessageSentSuccess(sendMessageCallbackData: SendMessageCallbackData) {
        handleSendMessageAnalytics(sendMessageCallbackData)
    }

    override fun onLocationSendSuccess(sendMessageCallbackData: SendMessageCallbackData) {
        handleSendMessageAnalytics(sendMessageCallbackData)
    }

    /**
     * A null source still sends the event, just with an empty parameter list.
     */
    override fun onBlockUserSuccess(blockButtonSource: String?) {
        val eventParams = createBlockUserEventParameters(blockButtonSource)

        analyticsFacade.sendEvent(
            eventName = "message_block_user",
            parameters = eventParams
        )
    }

    override fun onMessageShow(
        params: Map<String, Any>?,
        messageAnalytics: MessageAnalytics?
    ) {
        // The params map is passed straight through to the facade.
        analyticsFacade.sendEvent(params)
    }

    override fun onMessageRead(messageReadEvent: MessageReadEvent) {
        // Only messages marked isOther are reported; all others return without any analytics.
        if (messageReadEvent.isOther.not()) {
            return
        }
        readMessageAnalyticsHandler.sendAnalytics(messageReadEvent)
    }

    override fun onMessageClick(
        clickParams: Map<String, Any>,
        messageAnalytics: MessageAnalytics?
    ) {
        // Copies clickParams into a new map, so the caller's map stays unchanged. It then adds
        // promo_name from label and advert_id when messageAnalytics holds them. For example, if
        // label is present and advert_id is absent, only promo_name is added. Added keys overwrite
        // click keys with the same name.
        analyticsFacade.sendEvent(
            mutableMapOf<String, Any>().apply {
                putAll(clickParams)
                messageAnalytics?.get("label")?.let { put("promo_name", it) }
                messageAnalytics?.get("advert_id")?.let { put("advert_id", it) }
            }
        )
    }

    override fun onCallClick(phoneShowCallbackData: PhoneShowCallbackData) {
        analyticsFacade.sendEvent(
            eventName = "phone_show",
            parameters = createCallClickEventParameters(phoneShowCallbackData.threadId)
        )
    }

    /**
     * Lets the notification manager inspect the intent the conversation activity was created with.
     */
    override fun onActivityCreate(intent: Intent) {
        dalbebexNotificationManager.handleNotificationIntent(intent)
    }

    /**
     * Copies the callback fields one to one. The advert analytics model is null when
     * conversationAdvertData is null. The built object is then handed to the handler.
     */
    private fun handleSendMessageAnalytics(sendMessageCallbackData: SendMessageCallbackData) {
        SendMessageAnalyticsData(
            messageSource = sendMessageCallbackData.messageSource,
            userType = sendMessageCallbackData.userType,
            threadId = sendMessageCallbackData.threadId,
            advertSource = sendMessageCallbackData.advertSource,
            contentType = sendMessageCallbackData.contentType,
            advertAnalyticsModel = sendMessageCallbackData.conversationAdvertData
                ?.advertAnalyticsModel
        ).also(sendMessageAnalyticsHandler::sendAnalytics)
    }

    /**
     * Returns at most one block-button parameter.
     */
    private fun createBlockUserEventParameters(blockButtonSource: String?): List<AnalyticsModel> {
        if (blockButtonSource == null) return emptyList()

        return listOf(
            eventParameterFactory.createBlockButtonParameter(
                source = blockButtonSource
            )
        )
    }

    /**
     * event_screen always comes first, and thread_id follows only when known. So a null threadId
     * yields one parameter and a present one yields two.
     */
    private fun createCallClickEventParameters(threadId: String?): List<EventParameter> {
        return mutableListOf<EventParameter>().apply {
            EventParameter(
                key = "event_screen",
                value = "dialog"
            ).also(::add)

            if (threadId != null) {
                EventParameter(
                    key = "thread_id",
                    value = threadId
                ).also(::add)
            }
        }
    }
}

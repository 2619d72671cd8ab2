/*
 * Connects conversation-screen events to analytics, navigation and a one-time success message. The
 * image, text and location send-success callbacks all go through handleSendMessageAnalytics, which
 * repackages the callback data into SendMessageAnalyticsData, deserializes the advert model and
 * hands the result to SendMessageAnalyticsHandler. Block, call, chat-bot error, show and click
 * events go straight to AnalyticsFacade, some with parameter lists built by private helpers.
 * Activity creation processes the launching notification intent and records the conversation
 * screen. Attaching to a window may show a phone-confirmation snackbar, and the flag that controls
 * it is stored in DalbebexConversationRepository.
 */
package kz.dalbebex.message.conversation.presentation

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.EventParameterFactory
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.message.conversation.domain.model.MessageReadEvent
import kz.albevo.message.conversation.domain.model.SendMessageCallbackData
import kz.albevo.message.conversation.presentation.callback.EmptyConversationCallback
import kz.albevo.message.conversation.presentation.model.PhoneShowCallbackData
import kz.albevo.message.domain.model.message.MessageAnalytics
import kz.dalbebex.R
import kz.dalbebex.analytics.domain.ConversationAnalyticsScreen
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataDeserializer
import kz.dalbebex.message.analytics.domain.ReadMessageAnalyticsHandler
import kz.dalbebex.message.analytics.domain.SendMessageAnalyticsHandler
import kz.dalbebex.message.analytics.domain.model.SendMessageAnalyticsData
import kz.dalbebex.message.conversation.domain.DalbebexConversationRepository
import kz.dalbebex.push.DalbebexNotificationManager
import kz.dalbebex.supportguide.presentation.router.SupportGuideRouter
import kz.dalbebex.ui.widget.TopSnackbar

class DalbebexConversationCallback(
    private val analyticsFacade: AnalyticsFacade,
    private val eventParameterFactory: EventParameterFactory,
    private val dalbebexNotificationManager: DalbebexNotificationManager,
    private val readMessageAnalyticsHandler: ReadMessageAnalyticsHandler,
    private val sendMessageAnalyticsHandler: SendMessageAnalyticsHandler,
    private val conversationRepository: DalbebexConversationRepository,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>,
    private val advertDetailsAnalyticsDataDeserializer: AdvertDetailsAnalyticsDataDeserializer,
    private val supportGuideRouter: SupportGuideRouter,
) : EmptyConversationCallback() {

    /**
     * The image, text and location callbacks share one analytics path, so all three produce the
     * same SendMessageAnalyticsData shape.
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

    override fun onBlockUserSuccess(blockButtonSource: String) {
        // The event name is fixed, and the parameter list carries the block button source through
        // EventParameterFactory.
        val eventParameters = createBlockUserEventParameters(blockButtonSource)
        analyticsFacade.sendEvent("message_block_user", eventParameters)
    }

    override fun onMessageShow(params: Map<String, Any?>, messageAnalytics: MessageAnalytics) {
        // The params are forwarded unchanged, and messageAnalytics is not used for the show event.
        analyticsFacade.sendEvent(params)
    }

    override fun onMessageRead(messageReadEvent: MessageReadEvent) {
        // Only messages from the other participant are tracked
        if (!messageReadEvent.isOther) return

        readMessageAnalyticsHandler.sendAnalytics(messageReadEvent)
    }

    override fun onMessageClick(
        clickParams: Map<String, Any?>,
        messageAnalytics: MessageAnalytics,
    ) {
        // With Kotlin's map plus, the built entries override clickParams entries that have the
        // same key. Keys are renamed: label becomes promo_name and type becomes msg_type, while
        // advert_id keeps its name. Each one is added only when it is non-null, so a message that
        // has only a type adds just msg_type.
        analyticsFacade.sendEvent(clickParams + buildMap {
            messageAnalytics?.get("label")?.let { put("promo_name", it) }
            messageAnalytics?.get("advert_id")?.let { put("advert_id", it) }
            messageAnalytics?.get("type")?.let { put("msg_type", it) }
        })
    }

    override fun onBotButtonClick(clickParams: Map<String, Any?>) {
        analyticsFacade.sendEvent(clickParams)
    }

    override fun onFaqClick(supportGuideLink: String, context: Context) {
        // The FAQ link goes to the support guide router, and the resulting intent is started from
        // the context that was passed in.
        val intent = supportGuideRouter.createIntent(context, supportGuideLink)
        context.startActivity(intent)
    }

    override fun onCallClick(phoneShowCallbackData: PhoneShowCallbackData) {
        analyticsFacade.sendEvent(
            eventName = "phone_show",
            parameters = createCallClickEventParameters(phoneShowCallbackData.threadId),
        )
    }

    override fun onActivityCreate(intent: Intent, fragmentManager: FragmentManager) {
        // The launching intent goes to the notification manager before the conversation screen is
        // recorded for analytics.
        dalbebexNotificationManager.handleNotificationIntent(intent)
        analyticsScreenRecorder.add(ConversationAnalyticsScreen)
    }

    override fun onAttachedToWindow(context: Context) {
        // The base behaviour runs first, then the one-time confirmation title check.
        super.onAttachedToWindow(context)

        showPhoneConfirmationSuccessTitle(context)
    }

    override fun onChatBotError(message: String) {
        // The chat bot error text is sent unchanged as the error_description parameter.
        analyticsFacade.sendEvent(
            eventName = "chat_bot_error",
            parameters = listOf(EventParameter("error_description", message)),
        )
    }

    private fun handleSendMessageAnalytics(sendMessageCallbackData: SendMessageCallbackData) {
        // conversationAdvertData may be null, and in that case null is passed to the deserializer
        // as the serialized advert model.
        val advertData = sendMessageCallbackData.conversationAdvertData
        val sendMessageAnalyticsData = SendMessageAnalyticsData(
            messageSource = sendMessageCallbackData.messageSource,
            userType = sendMessageCallbackData.userType,
            threadId = sendMessageCallbackData.threadId,
            advertSource = sendMessageCallbackData.advertSource,
            contentType = sendMessageCallbackData.contentType,
            advertData = advertDetailsAnalyticsDataDeserializer.deserializer(advertData?.advertAnalyticsModelSerialized),
            type = sendMessageCallbackData.type,
        )

        sendMessageAnalyticsHandler.sendAnalytics(sendMessageAnalyticsData)
    }

    private fun createBlockUserEventParameters(blockButtonSource: String?): List<AnalyticsModel> {
        // A null source gives an empty list, so the event is still sent, only without the block
        // button parameter.
        val parameters = if (blockButtonSource == null) {
            emptyList()
        } else {
            listOf(eventParameterFactory.createBlockButtonParameter(blockButtonSource))
        }

        return parameters
    }

    private fun createCallClickEventParameters(threadId: String?): List<EventParameter> {
        // event_screen is always dialog, and thread_id is added only when present. For example,
        // threadId "42" gives [event_screen=dialog, thread_id=42], while null gives only
        // event_screen.
        return mutableListOf<EventParameter>().apply {
            add(EventParameter("event_screen", "dialog"))
            threadId?.let { add(EventParameter("thread_id", it)) }
        }
    }

    private fun showPhoneConfirmationSuccessTitle(context: Context) {
        // TopSnackbar needs an AppCompatActivity. For any other context this returns early and the
        // stored flag stays set, so the title can still appear on a later attach.
        if (context !is AppCompatActivity) return
        if (!conversationRepository.getNumberConfirmationSuccessTitleVisibility()) return

        TopSnackbar.makeSuccess(
            activity = context,
            message = context.resources.getString(R.string.phone_added),
            icon = R.drawable.ic_small_ok_fill,
        ).show()
        // Clearing the flag after showing makes the success title appear once per stored
        // confirmation instead of on every window attach.
        conversationRepository.setNumberConfirmationSuccessTitleVisibility(titleVisibility = false)
    }
}
